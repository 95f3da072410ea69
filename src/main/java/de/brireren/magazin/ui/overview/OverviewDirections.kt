package de.brireren.magazin.ui.overview

import android.os.Bundle
import androidx.navigation.NavDirections
import de.brireren.magazin.R

/**
 * Safe Args directions of the magazine overview destination (fragment_magazine_overview in
 * nav_graph_main's nav_graph_magazine).
 */
class OverviewDirections private constructor() {

    private data class ToMagazine(val magazineId: String, val pageIndex: Int = -1) : NavDirections {
        override val actionId: Int = R.id.to_magazine

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("magazineId", this.magazineId)
                result.putInt("pageIndex", this.pageIndex)
                return result
            }
    }

    private data class ActionOverviewToSearch(val query: String) : NavDirections {
        override val actionId: Int = R.id.action_overview_to_search

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("query", this.query)
                return result
            }
    }

    companion object {
        /** Opens the issue [magazineId] in the viewer, at the one-based [pageIndex]; -1 for its saved page. */
        fun toMagazine(magazineId: String, pageIndex: Int = -1): NavDirections = ToMagazine(magazineId, pageIndex)

        /** Searches all downloaded issues for [query]. */
        fun actionOverviewToSearch(query: String): NavDirections = ActionOverviewToSearch(query)
    }
}
