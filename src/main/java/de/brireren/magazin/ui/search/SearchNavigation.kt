package de.brireren.magazin.ui.search

import android.os.Bundle
import androidx.navigation.NavDirections
import de.brireren.magazin.R

/**
 * The navigation the search in one issue takes, as Safe Args directions of fragment_search.
 */
class SearchNavigation {

    private data class ActionToDetail(val magazineId: String, val pageIndex: Int) : NavDirections {
        override val actionId: Int = R.id.action_search_to_magazine

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("magazineId", magazineId)
                putInt("pageIndex", pageIndex)
            }
    }

    companion object {
        /** To the viewer (fragment_magazine) at page [pageIndex] of the issue [magazineId]. */
        fun actionToDetail(magazineId: String, pageIndex: Int): NavDirections = ActionToDetail(magazineId, pageIndex)
    }
}
