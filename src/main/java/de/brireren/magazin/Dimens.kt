package de.brireren.magazin

/**
 * Dimensions of the magazine views, under the names their callers use.
 */
object Dimens {
    /** Padding around the lists of the state recycler views. */
    val PADDING = R.dimen.state_recycler_padding
}
