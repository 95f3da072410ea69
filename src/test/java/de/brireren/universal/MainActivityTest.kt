/*
 * Builds MainActivity under Robolectric and checks its start state, the forwarding of permission
 * results, how navigation events set the toolbar and bottom navigation, the search bar's filter
 * state, and the web destinations reached from the bottom menu or from a push deeplink. Navigation
 * and onboarding are posted to the main looper, so most checks idle it first. JUnit creates a new
 * test instance for each method, so each test gets a freshly built activity.
 */
package de.brireren.universal

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.navigation.Navigation
import de.brireren.common.storage.BasicStorage
import de.brireren.magazin.ui.base.MainViewModel
import de.brireren.permission.PermissionHelper
import de.bundesliga.magazin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Collects the text of every TextView below a view, depth first, without checking visibility.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    @Test
    fun startsWithTheBottomNavigationAndThePushOnboarding() {
        shadowOf(Looper.getMainLooper()).idle()

        val menu = activity.bottomNavigationView().menu
        // Pins the five bottom menu items and their order.
        assertEquals(
            listOf(R.id.bottom_menu_item_home, R.id.nav_graph_magazine, R.id.bottom_menu_item_background,
                R.id.bottom_menu_item_about_us, R.id.bottom_menu_item_more),
            (0 until menu.size()).map { menu.getItem(it).itemId },
        )
        assertTrue(activity.getString(R.string.onboarding_push_message) in texts(activity.window.decorView))
    }

    @Test
    fun permissionResultReachesPermissionHelper() {
        var granted: Boolean? = null
        PermissionHelper.requestPermission(activity) { granted = it }
        val request = shadowOf(activity).lastRequestedPermission

        // Calling the activity's result callback directly must forward code and grant to
        // PermissionHelper, which then calls back with true.
        activity.onRequestPermissionsResult(request.requestCode, arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(true, granted)
    }

    @Test
    fun aScreenSetsTheTopBarAndTheBottomNavigation() {
        // With the first event both bars are hidden; with the second the toolbar shows, and the
        // bottom navigation stays hidden only while the image viewer is active.
        activity.mainViewModel().navigated(MainViewModel.NavigationEvent(false, true, false))
        assertFalse(activity.getToolbarContainer().isVisible)
        assertFalse(activity.bottomNavigationView().isVisible)

        activity.mainViewModel().navigated(MainViewModel.NavigationEvent(true, false, true))
        activity.setImageViewerActive(true)
        assertTrue(activity.getToolbarContainer().isVisible)
        assertFalse(activity.bottomNavigationView().isVisible)
        activity.setImageViewerActive(false)
        assertTrue(activity.bottomNavigationView().isVisible)
    }

    @Test
    fun searchBarStartsWithTheStoredDateRange() {
        // Only a start date is stored, so the range comes back with 1000 as start and -1 as end.
        BasicStorage(activity).setSearchFilterDateFrom(1000L)
        var range: Pair<Long, Long>? = null
        // observeForever needs no lifecycle owner, so range is filled as soon as setupSearchBar
        // sets the value.
        activity.searchDates.observeForever { range = it }

        activity.setupSearchBar()
        assertEquals(Pair(1000L, -1L), range)
        val filter = activity.findViewById<View>(R.id.search_filter_button)!!
        assertTrue(filter.isVisible)
        // A stored date shows the filter-active marker next to the filter button.
        assertTrue(activity.findViewById<View>(R.id.view_search_filter_active_view)!!.isVisible)

        activity.resetTopbar()
        // resetTopbar hides the filter button again.
        assertFalse(filter.isVisible)
    }

    @Test
    fun bottomItemsOpenTheWebScreens() {
        val navController = Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main)
        for (item in listOf(R.id.bottom_menu_item_background, R.id.bottom_menu_item_about_us, R.id.bottom_menu_item_home)) {
            activity.bottomNavigationView().selectedItemId = item
            // Selecting an item navigates only after the looper runs, so the destination is read
            // after idling.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(item, navController.currentDestination?.id)
        }
    }

    @Test
    fun aPendingWebDeeplinkOpensHomeWithIt() {
        val link = "https://www.example.org/news?app=1"
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("google.message_id", "1").putExtra("deeplink", link)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.bottom_menu_item_home,
            Navigation.findNavController(main, R.id.nav_host_fragment_activity_main).currentDestination?.id)

        // Home opens the link once its own page has loaded.
        val webView = main.findViewById<android.webkit.WebView>(R.id.web_view)!!
        // The WebView loads nothing under Robolectric, so the test calls onPageFinished itself
        // with the last loaded URL to act out the home page finishing.
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        // The deeplink already has a query, so "embed=1" is appended with an ampersand.
        assertEquals("$link&embed=1", shadowOf(webView).lastLoadedUrl)
    }
}
