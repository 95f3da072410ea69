package de.brireren.universal.ui.submenu

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.bundesliga.magazin.R

/**
 * Safe Args directions of fragment_settings' actions in nav_graph_main.
 */
class SettingsFragmentDirections private constructor() {

    object Actions {
        /** To the debug menu. */
        fun toDevMenu(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_debug_settings)
    }
}
