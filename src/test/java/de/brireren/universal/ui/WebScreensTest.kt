/*
 * Drives the main activity under Robolectric through its web screens: the home page, the offline
 * error and retry, link handling with the page back stack, favourites, web search and the
 * favourite overview's top bar. Each check finds the current WebViewFragment as the nav host's
 * primary navigation fragment, after idling the main looper, and reads what the page shows from
 * the shadow WebView's last loaded URL. A link click goes straight to the page's WebViewClient, so
 * the app's own routing decides whether to load it in place, hand it to another app or push the
 * old page on the back stack. Background work is awaited by polling with a time limit.
 */
package de.brireren.universal.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import de.brireren.common.data.web.WebDestination
import de.brireren.common.storage.BasicStorage
import de.brireren.universal.MainActivity
import de.brireren.universal.favorite.overview.FavoriteOverviewDirections
import de.brireren.universal.ui.webview.WebViewFragment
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
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class WebScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so a test can change connectivity or stored filters before the activity is first
     * created, set up and resumed; the offline and search tests rely on this.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    /**
     * Robolectric's default locale is English, so the expected home URL carries the English
     * language parameter unless a test sets other qualifiers.
     */
    private val home by lazy { WebDestination.HOME.getUrl(app) + "&lang=en" }
    private val news = "https://www.example.org/news/1?app=1"

    /**
     * The `!!` makes a missing view fail the test at the lookup rather than later at a use.
     */
    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    /**
     * Runs every task queued on the paused main looper, such as pending fragment transactions and
     * navigation, which otherwise stay pending.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun navHost() =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment

    private fun fragment(): WebViewFragment {
        // Idling first completes any pending navigation, so the primary navigation fragment is the
        // screen now shown; the cast fails the test if that screen is no WebViewFragment.
        idle()
        return navHost().childFragmentManager.primaryNavigationFragment as WebViewFragment
    }

    private fun webView(): WebView = fragment().requireView().find(R.id.web_view)

    /**
     * Null until the web view has been asked to load a URL; the offline test relies on that.
     */
    private fun loaded() = shadowOf(webView()).lastLoadedUrl

    /** The user opens [url] in the page. */
    private fun click(url: String) = shadowOf(webView()).webViewClient.shouldOverrideUrlLoading(webView(),
        object : WebResourceRequest {
            // The request looks like a tapped top-level link: main frame, no redirect, with a
            // gesture. The returned Boolean is the client's answer to whether it handled the URL
            // itself.
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

    /**
     * Idling after the back press lets the resulting pop or page change finish before the next
     * assertion.
     */
    private fun back() = activity.onBackPressedDispatcher.onBackPressed().also { idle() }

    /** Runs the main looper until [done], while the app's background work goes on. */
    private fun until(done: () -> Boolean) {
        // The loop gives up after five seconds, when `check` throws IllegalStateException. The ten
        // millisecond sleep gives background threads time between idles.
        val end = System.currentTimeMillis() + 5_000
        while (!done()) {
            check(System.currentTimeMillis() < end)
            idle()
            Thread.sleep(10)
        }
    }

    @Test
    @Config(qualifiers = "de")
    fun homeLoadsInTheDeviceLanguage() {
        // The "de" qualifier sets the resource locale to German, so the home URL ends in the
        // German language parameter. `loaded()` creates the activity here.
        assertEquals(WebDestination.HOME.getUrl(app) + "&lang=de", loaded())
    }

    @Test
    fun offlineTheErrorShowsAndRetryLoadsAgain() {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        // The current network is kept so it can be restored before retrying; clearing it first
        // makes the fragment start without a connection.
        val network = manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)

        val error = fragment().requireView().find<View>(R.id.webview_error_view)
        assertTrue(error.isVisible)
        assertEquals(app.getString(R.string.webview_error_no_wifi),
            error.find<TextView>(R.id.tv_error_message).text.toString())
        // While offline, nothing has been loaded into the web view.
        assertEquals(null, loaded())

        // The network is restored before the retry click, so the retry can load the home page.
        connectivity.setActiveNetworkInfo(network)
        error.find<View>(R.id.btn_retry).performClick()
        assertEquals(home, loaded())
    }

    @Test
    fun linksLeaveTheAppOrGoOnThePagesBackStack() {
        activity.bottomNavigationView().selectedItemId = R.id.bottom_menu_item_about_us
        val about = WebDestination.ABOUT_US.getUrl(app) + "&lang=en"
        assertTrue(fragment() is AboutUsFragment)
        assertEquals(about, loaded())

        // A link to another host is handled by the client, which returns true and starts an
        // ACTION_VIEW intent for it. The page itself stays on the about page.
        assertTrue(click("https://elsewhere.invalid/page"))
        val external = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals("https://elsewhere.invalid/page", external.dataString)
        assertEquals(about, loaded())

        // A link to the app's own site loads in the same web view and pushes the previous URL onto
        // the wrapper's back stack.
        assertTrue(click(news))
        assertEquals(news, loaded())
        assertEquals(listOf(about), fragment().webviewWrapper.currentBackstack.toList())

        // The first back press pops the page stack. The second, with no page history left, leaves
        // the tab, and navigation returns to home.
        back()
        assertEquals(about, loaded())
        assertFalse(fragment().webviewWrapper.hasBackHistory())
        back()
        assertEquals(R.id.bottom_menu_item_home, navHost().navController.currentDestination?.id)
    }

    @Test
    fun theBackStackSurvivesPauseAndRestoreUnlessReloaded() {
        assertEquals(home, loaded())
        click(news)

        // Switching to another tab and back restores the last page and its back stack instead of
        // reloading the home page.
        activity.bottomNavigationView().selectedItemId = R.id.bottom_menu_item_background
        idle()
        activity.bottomNavigationView().selectedItemId = R.id.bottom_menu_item_home
        assertEquals(news, loaded())
        assertEquals(listOf(home), fragment().webviewWrapper.currentBackstack.toList())

        // Navigating again with forceReload set loads the home page afresh and drops the page
        // history.
        navHost().navController.navigate(R.id.bottom_menu_item_home, HomeArgs(forceReload = true).toBundle())
        assertEquals(home, loaded())
        assertFalse(fragment().webviewWrapper.hasBackHistory())
    }

    @Test
    fun aFavoriteIsAddedListedAndSwipedAway() {
        click(news)
        fragment().onOptionsItemSelected(RoboMenuItem(R.id.webview_menu_add_favorite))
        fragment().onOptionsItemSelected(RoboMenuItem(R.id.webview_menu_favorite_overview))
        idle()

        val list = activity.window.decorView.find<View>(R.id.favorites)
        val recycler = list.find<RecyclerView>(R.id.recycler_view_state_recyclerview)
        // Removal of the favourite is awaited, not idled, because the list fills from background
        // work. The test expects the added page at adapter position 1 and waits until that row is
        // laid out.
        until { recycler.adapter?.itemCount == 2 && recycler.findViewHolderForAdapterPosition(1) != null }
        val row = recycler.findViewHolderForAdapterPosition(1)!!
        assertEquals(news, row.itemView.find<TextView>(R.id.favorite_overview_item_url).text.toString())

        // ItemTouchHelper keeps its callback in a private field, read here by reflection so a left
        // swipe can be triggered without touch events. The helper attaches itself as an item
        // decoration, expected at index 0.
        val swipe = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
        (swipe.get(recycler.getItemDecorationAt(0)) as ItemTouchHelper.Callback).onSwiped(row, ItemTouchHelper.LEFT)
        // Removal also finishes off the main thread, so the test waits for the empty state to
        // appear.
        until { list.find<View>(R.id.view_empty_bookmark_state_recyclerview).isVisible }
        assertEquals(app.getString(R.string.favorite_overview_empty), list.find<TextView>(R.id.empty_title).text.toString())
        assertFalse(recycler.isVisible)
    }

    @Test
    fun webSearchLoadsTheTermWithTheDateRange() {
        // Both bounds are stored in epoch milliseconds before the activity exists; the search URL
        // must carry them as day-month-year start and end values.
        BasicStorage(app).setSearchFilterDateFrom(1709640000000L)
        BasicStorage(app).setSearchFilterDateTo(1710936000000L)

        // Typing alone leaves the home screen in place; only submitting navigates to the search
        // screen.
        fragment().searchListener.onQueryTextChange("t")
        assertTrue(fragment() is HomeFragment)
        fragment().searchListener.onQueryTextSubmit("term")
        assertTrue(fragment() is SearchWebFragment)
        assertEquals(WebDestination.WEB_SEARCH.getUrl(app) + "term&start=05-03-2024&end=20-03-2024", loaded())
    }

    @Test
    fun aPageStartedAtAFavoriteOffersToRemoveIt() {
        click(news)
        fragment().onOptionsItemSelected(RoboMenuItem(R.id.webview_menu_add_favorite))
        val remove = activity.findViewById<Toolbar>(R.id.toolbar_activity_main)!!.menu.findItem(R.id.webview_menu_remove_favorite)
        // The remove item becomes visible only after the app has checked the favourite in the
        // background.
        until { remove.isVisible }

        // A link the server redirects to the favourite.
        click("https://www.example.org/go?to=news")
        // The page start reports the favourite's URL, as a redirect would, so the remove item must
        // stay visible even though the clicked link was no favourite.
        shadowOf(webView()).webViewClient.onPageStarted(webView(), news, null)
        assertTrue(remove.isVisible)
    }

    @Test
    fun theFavoritesShowTheirTopBarAgainAfterTheDetail() {
        fragment().onOptionsItemSelected(RoboMenuItem(R.id.webview_menu_favorite_overview))
        idle()
        navHost().navController.navigate(FavoriteOverviewDirections.actionDetail(news))
        idle()
        back()
        assertEquals(R.id.fragment_favorite_overview, navHost().navController.currentDestination?.id)
        // After returning from the detail, the action bar shows its title again.
        assertTrue(activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_SHOW_TITLE != 0)
    }
}
