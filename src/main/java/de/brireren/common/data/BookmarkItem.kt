package de.brireren.common.data

/**
 * A bookmark together with its rendered page, as the bookmark lists show it.
 */
data class BookmarkItem(
    val bookmark: Bookmark,
    val page: MagazinePage,
) {
    val id: String get() = bookmark.id
}
