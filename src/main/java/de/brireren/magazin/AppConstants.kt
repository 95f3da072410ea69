package de.brireren.magazin

/**
 * Drawables of the magazine views, under the names their callers use.
 */
object AppConstants {
    /** Download button background while not downloaded, downloading or failed. */
    val BACKGROUND_PENDING = R.drawable.magazine_state_pending

    /** Download button background of a downloaded issue. */
    val BACKGROUND_READY = R.drawable.magazine_state_ready

    /** Caption bar toggle while the bar shows. */
    val barVisibleIcon = R.drawable.ic_bar_visible

    /** Caption bar toggle while the bar is hidden. */
    val barHiddenIcon = R.drawable.ic_bar_hidden

    /** Picture of the empty bookmark overview. */
    val c = R.drawable.ic_empty_bookmarks

    /** Picture of an issue's empty bookmarks tab. */
    val MAGAZIN_BOOKMARK_NO_SEARCH_RESULT = R.drawable.ic_empty_bookmarks

    /** Picture of an issue without images. */
    val emptyImages = R.drawable.ic_empty_images

    /** Picture of an empty pages tab. */
    val emptyPagesMessage = R.drawable.ic_empty_pages

    /** Picture of a search in one issue without results. */
    val emptySearchIcon = R.drawable.ic_empty_search

    /** Picture of a search in all issues without results. */
    val emptyStateImage = R.drawable.ic_empty_search
}
