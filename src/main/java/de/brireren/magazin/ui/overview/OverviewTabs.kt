package de.brireren.magazin.ui.overview

import de.brireren.magazin.R

enum class OverviewTabs(val index: Int, val titleResId: Int) {
    Magazine(0, R.string.overview_tab_magazine),
    Bookmarks(1, R.string.overview_tab_bookmarks);

    companion object {
        /**
         * Unknown indexes fall back to Magazine, so fromIndex(5) returns Magazine.
         */
        fun fromIndex(index: Int): OverviewTabs = values().firstOrNull { it.index == index } ?: Magazine
    }
}
