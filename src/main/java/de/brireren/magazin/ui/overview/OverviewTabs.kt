package de.brireren.magazin.ui.overview

import de.brireren.magazin.R

enum class OverviewTabs(val index: Int, val titleResId: Int) {
    Magazine(0, R.string.overview_tab_magazine),
    Bookmarks(1, R.string.overview_tab_bookmarks);

    /** The tab's page in the pager, the same as [index]. */
    val position: Int get() = index

    companion object {
        /**
         * Unknown indexes fall back to Magazine, so fromIndex(5) returns Magazine.
         */
        fun fromIndex(index: Int): OverviewTabs = values().firstOrNull { it.index == index } ?: Magazine

        /** The tab of the pager's page [position], as [fromIndex]. */
        fun of(position: Int): OverviewTabs = fromIndex(position)
    }
}
