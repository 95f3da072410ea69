/*
 * Runs the overview tab, with its issues and bookmarks pages, inside MainActivity against a
 * MockWebServer. setUp installs a dispatcher serving the issues in served, a default ProxySelector
 * that sends every connection to that server, a dev menu backend preference, the notification
 * permission, free memory and an empty database. start() inflates the main graph starting at
 * nav_graph_magazine, with fragment_magazine replaced by a plain Fragment, and returns the first
 * pager page. Tests wait with until(), which alternates looper time with real sleeps, and read
 * rows from the adapter's currentList; a served version above a stored one marks the issue UPDATE.
 */
package de.brireren.magazin.ui.overview

import android.Manifest
import android.app.ActivityManager
import android.app.DownloadManager
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.Bookmark
import de.brireren.common.data.Magazine
import de.brireren.common.data.MagazineStatus
import de.brireren.common.util.DownloadProgress
import de.brireren.common.util.FileStorage
import de.brireren.data.repositories.storeRenderedMagazine
import de.brireren.magazin.ui.custom.download.MagazineStateView
import de.brireren.magazin.ui.custom.recycler.StateRecyclerView
import de.brireren.magazin.ui.custom.recycler.grid.ClickDiffAdapter
import de.brireren.persistence.AppDatabase
import de.brireren.persistence.entities.MagazineEntity
import de.brireren.persistence.mapper.BookmarkMapper
import de.brireren.universal.MainActivity
import de.brireren.util.PageRenderHelperTest
import de.bundesliga.magazin.R
import java.io.File
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/**
 * The magazine tab in the app: the dev menu's local backend is reached through a proxy that is
 * the stand-in server (MockWebServer serving the issues of [served]); the viewer is a plain
 * fragment standing in for fragment_magazine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class MagazineTabTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = AppDatabase.getDatabase(app)
    private val server = MockWebServer()
    /**
     * Kept to restore in tearDown, since the default ProxySelector is shared by the whole JVM.
     */
    private val defaultProxySelector = ProxySelector.getDefault()
    /**
     * Issue id to its version, sent as last_modified.
     */
    private val served = mutableMapOf<String, Long>()
    /**
     * While true, the dispatcher drops every connection at its start, so each request fails as
     * without a network.
     */
    private var offline = false
    private lateinit var activity: MainActivity
    private lateinit var nav: NavController

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (offline) return MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                // Requests arrive through the proxy, so the request line holds the absolute URL; a
                // request for /magazines/m1 gives the segments [magazines, m1] and the id m1.
                val path = request.requestLine.split(" ")[1].toHttpUrl().pathSegments
                val id = path.getOrNull(1)
                return when {
                    // The list request gets every served issue, joined into one JSON array.
                    path == listOf("magazines") -> MockResponse().setBody(served.keys.joinToString(",", "[", "]") { issue(it) })
                    // A single served issue adds a pdf_url and empty articles and images; unknown
                    // ids and any other path get 404.
                    path.size == 2 && id in served -> MockResponse().setBody(issue(id!!, ""","pdf_url":"http://localhost:8080/magazines/$id/magazine.pdf","articles":[],"images":[]"""))
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        // Every URI gets the server as its proxy, so the app reaches it whatever host the backend
        // URL names.
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = listOf(server.toProxyAddress())
            override fun connectFailed(uri: URI, address: SocketAddress, e: java.io.IOException) = Unit
        })
        // Selects the third entry of the dev menu's backend URLs; commit writes it before the
        // activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(
            app.getString(R.string.settings_developer_menu_backend_environment_key),
            app.resources.getStringArray(R.array.dev_menu_backend_urls)[2]).commit()
        // Granted up front, so the app finds the notification permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The app's memory lookups see 512 MB free.
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 512L * 1024 * 1024 })
        // The app's database outlives a test's app; each test starts with it empty.
        thread { db.clearAllTables() }.join()
    }

    @After
    fun tearDown() {
        // Restored before the server shuts down, so later tests connect directly.
        ProxySelector.setDefault(defaultProxySelector)
        server.shutdown()
    }

    /**
     * more goes in before the closing brace; last_modified is served[id], which is null for an id
     * not in served.
     */
    private fun issue(id: String, more: String = "") =
        """{"uuid":"$id","title":"Issue $id","date":1,"season":"23/24","last_modified":${served[id]},"published":true,"cover_url":"http://localhost:8080/magazines/$id/cover.png"$more}"""

    private fun storeDownloaded(id: String, version: Long) = runBlocking {
        // Downloaded means a PDF file on disk plus a VALID row carrying its path and version.
        val pdf = FileStorage.pdfFile(app, id).apply { writeText("%PDF") }
        db.getMagazineDao().insert(MagazineEntity(id, "Issue $id", 1, "c", "23/24", version, true, null, pdf.path, MagazineStatus.VALID))
    }

    /** Opens the magazine tab in the main activity. */
    private fun start(): StateRecyclerView<*> {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment).navController
        // Inflated fresh, so the change below touches only this graph.
        val graph = nav.navInflater.inflate(R.navigation.nav_graph_main)
        graph.setStartDestination(R.id.nav_graph_magazine)
        (graph.findNode(R.id.nav_graph_magazine) as NavGraph).addDestination(
            nav.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination().apply {
                // addDestination replaces the graph's existing fragment_magazine node with this
                // plain Fragment of the same id, so opening an issue lands on a screen that
                // renders nothing.
                id = R.id.fragment_magazine
                setClassName(Fragment::class.java.name)
            })
        nav.graph = graph
        return page(0)
    }

    private fun overview() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment)
        .childFragmentManager.fragments.filterIsInstance<OverviewTabContainerFragment>().single()

    private fun page(index: Int): StateRecyclerView<*> {
        var page: Fragment? = null
        // ViewPager2's FragmentStateAdapter tags page fragments "f" plus their item id, by default
        // the position; waits until that page has a view.
        until { page = overview().childFragmentManager.findFragmentByTag("f$index"); page?.view != null }
        return page!!.requireView() as StateRecyclerView<*>
    }

    private fun until(condition: () -> Boolean) {
        // 300 rounds of 50 ms looper time and 20 ms sleep, about 15 s of looper time, before
        // failing.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    private fun rows(list: StateRecyclerView<*>) =
        (list.recyclerView.adapter as ClickDiffAdapter).currentList.map { it as AnyDataItem }

    /**
     * Rows whose item isn't a Magazine are left out.
     */
    private fun titles(list: StateRecyclerView<*>) = rows(list).mapNotNull { (it.item as? Magazine)?.title }

    private fun row(list: StateRecyclerView<*>, id: String): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        // indexOfFirst gives -1 while the row is absent; retried until the row is laid out and has
        // a holder.
        until { holder = list.recyclerView.findViewHolderForAdapterPosition(rows(list).indexOfFirst { it.id == id }); holder != null }
        return holder!!
    }

    private fun state(list: StateRecyclerView<*>, id: String) =
        row(list, id).itemView.findViewById<MagazineStateView>(R.id.state_view)!!.resource

    /**
     * Collects, depth first, the text of every TextView under view; any other leaf adds nothing.
     */
    private fun texts(view: View): List<String> = (view as? TextView)?.let { listOf(it.text.toString()) }
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        ?: emptyList()

    /**
     * Reads TabLayout's private selectedListeners list by reflection to count the registered
     * listeners.
     */
    private fun tabListeners() = ReflectionHelpers.getField<List<*>>(activity.tabLayout, "selectedListeners").size

    @Test
    fun switchingTheOfflineFilterKeepsOneLinkOfTabsAndPages() {
        start()
        // Switching the filter on and off relinks the tabs and pages; an unchanged count means
        // each relink removes the listener it replaces.
        val listeners = tabListeners()
        overview().storageHandler.setDisplayForOfflineUse(true)
        overview().storageHandler.setDisplayForOfflineUse(false)
        assertEquals(listeners, tabListeners())
    }

    @Test
    fun aCellShownAgainBeforeItsCoverLoadedStopsItsEarlierTimer() {
        served["m1"] = 1
        val list = start()
        until { titles(list) == listOf("Issue m1") }
        val cell = row(list, "m1")
        // The cell's private scope, read while the cell is first shown.
        val timer = ReflectionHelpers.getField<CoroutineScope>(cell, "scope")
        val pager = overview().requireView() as ViewPager2
        // Moving to page 1 detaches the cell, moving back reattaches it.
        pager.currentItem = 1
        until { !cell.itemView.isAttachedToWindow }
        pager.currentItem = 0
        until { cell.itemView.isAttachedToWindow }
        // Reattaching is expected to have cancelled the earlier scope.
        assertFalse(timer.isActive)
    }

    @Test
    fun listShowsTheServersIssuesAndTheOfflineFilterOnlyDownloadedOnes() {
        storeDownloaded("m1", 1)
        served["m1"] = 1
        served["m2"] = 1
        val list = start()
        until { titles(list).sorted() == listOf("Issue m1", "Issue m2") }
        // The season is expected to be the only non-empty text in the list.
        assertEquals(listOf("23/24"), texts(list.recyclerView).filter { it.isNotEmpty() })
        val tabs = activity.tabLayout!!
        assertEquals(listOf("Issues", "Bookmarks"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The offline choice in the filter dialog is expected to keep only downloaded issues and
        // rename the first tab.
        shadowOf(activity).clickMenuItem(R.id.action_filter_online_xml)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<RadioButton>(R.id.check_offline)!!.isChecked = true
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { titles(list) == listOf("Issue m1") }
        assertEquals("Downloads", tabs.getTabAt(0)!!.text.toString())
    }

    @Test
    @Config(shadows = [PageRenderHelperTest.TwoPageRenderer::class, PageRenderHelperTest.DotPage::class])
    fun tappingAnIssueDownloadsAndOpensIt() {
        served["m2"] = 1
        val list = start()
        until { titles(list) == listOf("Issue m2") }
        row(list, "m2").itemView.performClick()
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // The tap is expected to enqueue one DownloadManager request while the cell shows its
        // pending indicator.
        until { downloads.requestCount == 1 }
        assertTrue(row(list, "m2").itemView.findViewById<View>(R.id.pending_indicator)!!.isVisible)

        // The host's DownloadManager finishes the download.
        val request = shadowOf(downloads.getRequest(0))
        File(request.destination.path!!).writeText("%PDF")
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // The first request has id 0, the one getRequest(0) fetched above.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        until { nav.currentDestination?.id == R.id.fragment_magazine }
        assertEquals("m2", nav.currentBackStackEntry!!.arguments!!.getString("magazineId"))
        // The finished file is expected to end up in the issue's PDF file.
        assertEquals("%PDF", FileStorage.pdfFile(app, "m2").readText())
    }

    @Test
    fun anIssueWithANewerVersionShowsTheUpdateNoticeAndThenOpens() {
        storeDownloaded("m1", 1)
        // Served version 2 against stored version 1 marks the issue UPDATE.
        served["m1"] = 2
        val list = start()
        until { (rows(list).singleOrNull { it.id == "m1" }?.item as? Magazine)?.status == MagazineStatus.UPDATE }
        row(list, "m1").itemView.performClick()
        // Tapping it is expected to show the update notice before opening anything.
        until { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.error_update), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // Dismissing the notice opens the stored issue.
        dialog.dismiss()
        until { nav.currentDestination?.id == R.id.fragment_magazine }
        assertEquals("m1", nav.currentBackStackEntry!!.arguments!!.getString("magazineId"))
    }

    @Test
    fun removingAnIssueDeletesItsFilesAndShowsItAsNotDownloaded() {
        storeDownloaded("m1", 1)
        served["m1"] = 1
        val list = start()
        until { state(list, "m1") == DownloadProgress.Downloaded }
        // A long press on a downloaded issue removes it.
        row(list, "m1").itemView.performLongClick()
        until { state(list, "m1") == DownloadProgress.NotDownloaded }
        assertFalse(FileStorage.pdfFile(app, "m1").exists())
        // The row's magazine loses its local path as well.
        assertEquals(null, (rows(list).single { it.id == "m1" }.item as Magazine).localPath)
    }

    @Test
    fun bookmarksOfTwoIssuesAppearUnderTwoTitleRowsAndALongPressRemovesOne() {
        runBlocking {
            // Rendered issues, so each bookmark can be listed under its issue's title.
            db.storeRenderedMagazine(app, "m1")
            db.storeRenderedMagazine(app, "m2")
            db.getBookmarkDao().insertBookmark(BookmarkMapper.toEntity(Bookmark.create("m1", 2, "Title m1", "23/24")))
            db.getBookmarkDao().insertBookmark(BookmarkMapper.toEntity(Bookmark.create("m2", 1, "Title m2", "23/24")))
        }
        start()
        (overview().requireView() as androidx.viewpager2.widget.ViewPager2).currentItem = 1
        val list = page(1)
        // Four rows: a title row and a page row for each issue, laid out as four texts.
        until { rows(list).size == 4 && texts(list.recyclerView).size == 4 }
        assertEquals(listOf("Title m1", "Page 2", "Title m2", "Page 1"), texts(list.recyclerView))

        row(list, "m1_2").itemView.performLongClick()
        // Removing m1's only bookmark is expected to drop its title row too.
        until { rows(list).map { it.id } == listOf("t_m2", "m2_1") }

        // Tapping a bookmark is expected to open the viewer at its page.
        row(list, "m2_1").itemView.performClick()
        until { nav.currentDestination?.id == R.id.fragment_magazine }
        val arguments = nav.currentBackStackEntry!!.arguments!!
        assertEquals(listOf("m2", 1), listOf(arguments.getString("magazineId"), arguments.getInt("pageIndex")))
    }

    @Test
    fun offlineWithNothingStoredTheListShowsTheOfflineErrorWithRetry() {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        // Saved before it is cleared, so it can be restored below.
        @Suppress("DEPRECATION") val network = manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        // No active network and dropped connections together, so the app is offline whichever it
        // checks.
        offline = true
        served["m1"] = 1
        val list = start()
        // With nothing stored, the list is expected to show the error panel with a retry button.
        until { list.errorBinding.root.isVisible }
        assertTrue(list.errorBinding.retryButton.isVisible)

        // Back online, retry is expected to load the list and show m1.
        connectivity.setActiveNetworkInfo(network)
        offline = false
        list.errorBinding.retryButton.performClick()
        until { titles(list) == listOf("Issue m1") && list.recyclerView.isVisible }
    }
}
