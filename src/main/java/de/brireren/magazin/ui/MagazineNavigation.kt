package de.brireren.magazin.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import de.brireren.magazin.R
import de.brireren.magazin.ui.tab.MagazineTabContainerFragmentArgs

/**
 * The viewer's navigation, as Safe Args directions of fragment_magazine's actions in
 * nav_graph_magazine.
 */
object MagazineNavigation {

    val directions = Directions

    object Directions {
        /** To the search in the issue [magazineId] (titled [title]) for [searchTerm]. */
        fun search(searchTerm: String, magazineId: String, title: String): NavDirections =
            Action(R.id.action_magazine_to_search,
                bundleOf("searchTerm" to searchTerm, "searchType" to magazineId, "title" to title))

        /** To the pages ([MagazineTabs][de.brireren.magazin.ui.tab.MagazineTabs] index [tab]) or bookmarks tab of the issue. */
        fun toTab(magazineId: String, tab: Int, magazineTitle: String): NavDirections =
            Action(R.id.action_magazine_to_tab_container,
                MagazineTabContainerFragmentArgs(magazineId, magazineTitle, tab).toBundle())

        /** To the settings. */
        fun toSettings(magazineId: String, magazineTitle: String): NavDirections =
            Action(R.id.action_magazine_to_settings,
                bundleOf("magazineId" to magazineId, "magazineTitle" to magazineTitle))

        /** To the viewer of the issue at its one-based [page]. */
        fun toPage(magazineId: String, page: Int): NavDirections =
            Action(R.id.action_magazine_to_page, MagazineFragmentArgs(magazineId, page).toBundle())

        /** To the reader at the article a named link of the issue leads to. */
        fun toLink(magazineId: String, name: String): NavDirections =
            Action(R.id.action_magazine_to_reader, bundleOf("magazineId" to magazineId, "articleId" to name))
    }

    /** An action of the graph with its arguments. */
    data class Action(override val actionId: Int, override val arguments: Bundle) : NavDirections
}
