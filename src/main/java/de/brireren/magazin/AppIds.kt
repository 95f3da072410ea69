package de.brireren.magazin

/**
 * Ids of the magazine screens' navigation destinations, menu items and views, under the names
 * their callers use.
 */
object AppIds {
    /** The magazine overview destination (issue list and bookmarks tabs). */
    val MAGAZINE_OVERVIEW = R.id.fragment_magazine_overview

    /** The magazine overview destination, kept when a magazine opens from a bookmark. */
    val w = R.id.fragment_magazine_overview

    /** The magazine overview destination, kept when the viewer opens from an image. */
    val popUpTarget = R.id.fragment_magazine_overview

    /** The viewer's tab container destination (pages and bookmarks of an issue). */
    val start = R.id.fragment_magazine_tab_container

    /** The viewer's tab container destination, left when a page opens. */
    val pagesTab = R.id.fragment_magazine_tab_container

    /** The search-all destination. */
    val searchAllFragment = R.id.fragment_search_all

    /** Magazine menu: bookmark the current page. */
    val addBookmark = R.id.magazine_menu_add_bookmark

    /** Magazine menu: remove the current page's bookmark. */
    val removeBookmark = R.id.magazine_menu_remove_bookmark

    /** Magazine menu: the bookmarks tab. */
    val bookmarks = R.id.magazine_menu_bookmarks

    /** Magazine menu: the pages tab. */
    val pages = R.id.magazine_menu_pages

    /** Magazine menu: settings. */
    val settings = R.id.magazine_menu_settings

    /** Magazine menu: search in the issue. */
    val search = R.id.magazine_menu_search

    /** The PDF view of fragment_magazine. */
    val pdfView = R.id.magazine_pdf_view

    /** The loading indicator of fragment_magazine. */
    val loadingIndicator = R.id.loading_indicator
}
