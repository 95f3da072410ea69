package de.brireren.common.util

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import timber.log.Timber

/**
 * Navigation for the screens. A navigation the current destination cannot take, as when a second
 * tap arrives after the first one has already left the screen, is logged and dropped instead of
 * ending the app.
 */
object NavigationHelper {

    @JvmStatic
    @JvmOverloads
    fun navigate(navController: NavController, directions: NavDirections, navOptions: NavOptions? = null) {
        try {
            navController.navigate(directions, navOptions)
        } catch (e: IllegalArgumentException) {
            Timber.w(e, "Navigation dropped at ${navController.currentDestination}")
        }
    }

    /** Goes back one destination; false when there is none to go back to. */
    @JvmStatic
    fun navigateBack(navController: NavController): Boolean = navController.popBackStack()
}
