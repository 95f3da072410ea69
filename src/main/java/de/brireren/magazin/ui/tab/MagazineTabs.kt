/*
 * Pairs each magazine tab with its pager index and title string.
 */
package de.brireren.magazin.ui.tab

import de.brireren.magazin.R

enum class MagazineTabs(val index: Int, val titleResId: Int) {
    Pages(0, R.string.magazine_tab_pages),
    Bookmarks(1, R.string.magazine_tab_bookmarks);

    companion object {
        /**
         * Unknown indices fall back to Pages, so fromIndex(5) returns Pages.
         */
        fun fromIndex(index: Int): MagazineTabs = values().firstOrNull { it.index == index } ?: Pages
    }
}
