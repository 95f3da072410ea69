package de.brireren.magazin

/**
 * Texts of the magazine screens, under the names their callers use.
 */
object AppIds2 {
    /** Title of the empty bookmark overview. */
    val a = R.string.bookmark_overview_empty

    /** Title of an issue's empty bookmarks tab. */
    val bookmarks = R.string.magazine_bookmarks_empty

    /** Title of an issue without images. */
    val emptyImages = R.string.magazine_images_empty

    /** Title of an empty pages tab. */
    val emptyPagesTitle = R.string.magazine_pages_empty

    /** Title of a search in one issue without results. */
    val emptySearchMessage = R.string.search_empty

    /** Title of a search in all issues without results. */
    val emptyStateMessage = R.string.search_all_empty

    /** Confirmation dialog of the issue list: title. */
    val title = R.string.magazine_confirm_title

    /** Confirmation dialog of the issue list: message. */
    val message = R.string.magazine_confirm_message

    /** Confirmation dialog of the issue list: the button that opens the issue. */
    val positiveButton = R.string.magazine_confirm_open

    /** Confirmation dialog of the issue list: the button that cancels. */
    val negativeButton = R.string.magazine_confirm_cancel

    /** Hint of the viewer's search field. */
    val searchHint = R.string.magazine_search_hint
}
