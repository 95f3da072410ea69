package de.brireren.magazin.ui.tab

import androidx.navigation.NavDirections
import de.brireren.magazin.R
import de.brireren.magazin.ui.MagazineFragmentArgs
import de.brireren.magazin.ui.MagazineNavigation.Action

/**
 * The tabs' navigation, as Safe Args directions of fragment_magazine_tab_container's action in
 * nav_graph_magazine.
 */
object PagesNavigation {

    object MagazineNavigation {
        /** To the viewer of the issue [magazineId] at its one-based [page]. */
        fun toPages(magazineId: String, page: Int): NavDirections =
            Action(R.id.action_magazine_tab_container_to_magazine, MagazineFragmentArgs(magazineId, page).toBundle())
    }
}
