package de.brireren.universal.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.brireren.universal.ui.submenu.SubmenuWebFragmentArgs
import de.bundesliga.magazin.R

/**
 * Safe Args directions of nav_graph_main's global actions of the more tab.
 */
class AppDirections private constructor() {

    object Actions {
        /** To the in-app web view of a submenu entry at [url]. */
        fun toWebView(url: String): NavDirections = WebView(url)

        /** To the settings. */
        fun toSettings(): NavDirections = ActionOnlyNavDirections(R.id.action_global_settings)
    }

    private data class WebView(val url: String) : NavDirections {
        override val actionId: Int = R.id.action_global_submenu_web
        override val arguments = SubmenuWebFragmentArgs(url).toBundle()
    }
}
