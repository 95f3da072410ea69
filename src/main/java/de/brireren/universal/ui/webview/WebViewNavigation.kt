package de.brireren.universal.ui.webview

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.brireren.data.storage.webview.WebviewType
import de.brireren.universal.favorite.overview.FavoriteOverviewFragmentArgs
import de.brireren.universal.ui.SearchWebFragmentArgs
import de.bundesliga.magazin.R

/**
 * The navigation the web screens and the main activity take, as Safe Args directions of
 * nav_graph_main's global actions.
 */
object WebViewNavigation {

    private data class Action(override val actionId: Int, override val arguments: Bundle) : NavDirections

    /** To the magazine tab (nav_graph_magazine). */
    fun magazine(): NavDirections = ActionOnlyNavDirections(R.id.action_global_magazine)

    /** To the web search results for [title]. */
    fun searchResults(title: String): NavDirections =
        Action(R.id.action_global_search_web, SearchWebFragmentArgs(title).toBundle())

    /** To the favorites, opened from the web screen of [type]. */
    fun favoriteOverview(type: WebviewType): NavDirections =
        Action(R.id.action_global_favorite_overview, FavoriteOverviewFragmentArgs(type).toBundle())
}
