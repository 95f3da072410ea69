package de.brireren.universal.ui.webview

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.bundesliga.magazin.R

/**
 * The navigation the web screens and the main activity take, as Safe Args directions of
 * nav_graph_main's global actions.
 */
object WebViewNavigation {

    /** To the magazine tab (nav_graph_magazine). */
    fun action(): NavDirections = ActionOnlyNavDirections(R.id.action_global_magazine)
}
