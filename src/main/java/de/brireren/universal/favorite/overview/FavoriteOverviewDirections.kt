/*
 * Builds the navigation directions the favorites overview can take. Each companion function pairs
 * one action id with the bundle that its target's Args class writes, so the receiving screen reads
 * it back with that class's fromBundle.
 */
package de.brireren.universal.favorite.overview

import android.os.Bundle
import androidx.navigation.NavDirections
import de.brireren.universal.favorite.FavoriteWebViewArgs
import de.brireren.universal.ui.AboutUsArgs
import de.brireren.universal.ui.BackgroundArgs
import de.brireren.universal.ui.HomeArgs
import de.bundesliga.magazin.R

/**
 * Safe Args directions of the favorites overview (fragment_favorite_overview in nav_graph_main).
 */
class FavoriteOverviewDirections private constructor() {

    /**
     * Holds an action id with a prebuilt argument bundle, and callers see it only as
     * NavDirections.
     */
    private data class Action(override val actionId: Int, override val arguments: Bundle) : NavDirections

    companion object {
        /** To the page of a favorite. */
        fun actionDetail(url: String): NavDirections =
            Action(R.id.action_detail, FavoriteWebViewArgs(url).toBundle())

        /**
         * With the defaults, the bundle holds resource as null and forceReload as false, and
         * HomeArgs.fromBundle reads both back unchanged.
         */
        fun actionHome(resource: String? = null, forceReload: Boolean = false): NavDirections =
            Action(R.id.action_home, HomeArgs(resource, forceReload).toBundle())

        fun actionAbout(forceReload: Boolean = false): NavDirections =
            Action(R.id.action_about, AboutUsArgs(forceReload).toBundle())

        fun actionBackground(forceReload: Boolean = false): NavDirections =
            Action(R.id.action_background, BackgroundArgs(forceReload).toBundle())
    }
}
