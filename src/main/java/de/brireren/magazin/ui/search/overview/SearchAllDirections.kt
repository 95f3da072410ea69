package de.brireren.magazin.ui.search.overview

import android.os.Bundle
import androidx.navigation.NavDirections
import de.brireren.magazin.R

/**
 * Safe Args directions of the search in all issues (fragment_search_all).
 */
class SearchAllDirections private constructor() {

    private data class ActionToDetails(val magazineId: String, val pageIndex: Int) : NavDirections {
        override val actionId: Int = R.id.action_search_all_to_magazine

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("magazineId", magazineId)
                putInt("pageIndex", pageIndex)
            }
    }

    companion object {
        /** To the viewer (fragment_magazine) at page [pageIndex] of the issue [magazineId]. */
        fun actionToDetails(magazineId: String, pageIndex: Int): NavDirections = ActionToDetails(magazineId, pageIndex)
    }
}
