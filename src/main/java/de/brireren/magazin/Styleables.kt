package de.brireren.magazin

/**
 * Styleable attributes of the magazine views, under the names their callers use.
 */
object Styleables {
    /** The attributes of ProgressView. */
    val PROGRESS_VIEW = R.styleable.ProgressView

    /** ProgressView: background drawable, tinted with the progress colour. */
    val PROGRESS_VIEW_BACKGROUND = R.styleable.ProgressView_progressBackground

    /** ProgressView: whether a faint full circle is drawn behind the arc. */
    val PROGRESS_VIEW_SHOW_TRACK = R.styleable.ProgressView_showTrack
}
