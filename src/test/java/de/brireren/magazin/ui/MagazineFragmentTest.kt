/*
 * Exercises MagazineFragment, the PDF viewer, inside a real MainActivity: opening a stored issue
 * at a page, bookmarking in portrait and landscape, an issue without a PDF, leaving while a
 * missing PDF opens, and starting a search from the toolbar. Issues go into the app's Room
 * database through the storeIssue helpers, and the viewer is reached with showMagazineScreen.
 * Tests observe state through the toolbar menu and the bookmark DAO, and wait with waitFor, which
 * alternates idling the main looper with real sleeps so background database and rendering work can
 * finish.
 */
package de.brireren.magazin.ui

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import de.brireren.common.data.MagazineStatus
import de.brireren.magazin.ui.search.overview.SearchAllArgs
import de.brireren.pdfapi.impl.pdf.PDFViewWrapper
import de.brireren.persistence.AppDatabase
import de.brireren.persistence.entities.MagazineEntity
import de.brireren.persistence.entities.PdfTextEntity
import de.brireren.universal.MainActivity
import de.brireren.util.PageRenderHelperTest
import de.bundesliga.magazin.R
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MagazineFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new test instance for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * A getter, so each use reads the toolbar's current menu.
     */
    private val menu get() = activity.findViewById<Toolbar>(R.id.toolbar_activity_main)!!.menu

    /**
     * Takes the first emission of the bookmark flow, i.e. the pages stored at that moment.
     */
    private fun bookmarkedPages(id: String) =
        runBlocking { AppDatabase.getDatabase(app).getBookmarkDao().getBookmarksByMagazine(id).first().map { it.page } }

    /**
     * An absent item counts as not bookmarked, the same as a hidden one.
     */
    private fun isBookmarked() = menu.findItem(R.id.magazine_menu_remove_bookmark)?.isVisible == true

    /** Opens issue [id] in the viewer at [page] and waits until that page shows. */
    private fun open(id: String, page: Int): NavController {
        storeIssue(app, id)
        val navController = activity.showMagazineScreen(R.id.fragment_magazine, MagazineFragmentArgs(id, page).toBundle())
        waitFor {
            activity.findViewById<PDFViewWrapper>(R.id.magazine_pdf_view)
                ?.let { it.isVisible && it.magazinePage == page } == true
        }
        // Compared with false rather than negated, so an absent item keeps the wait going; it ends
        // only once the menu holds the item and shows the page as not bookmarked.
        waitFor { menu.findItem(R.id.magazine_menu_remove_bookmark)?.isVisible == false }
        return navController
    }

    @Test
    fun opensTheDownloadedIssueAtThePageAndBookmarksIt() {
        open("v1", 2)
        assertFalse(activity.findViewById<android.view.View>(R.id.loading_indicator)!!.isVisible)

        menu.performIdentifierAction(R.id.magazine_menu_add_bookmark, 0)
        waitFor { isBookmarked() }
        assertFalse(menu.findItem(R.id.magazine_menu_add_bookmark).isVisible)
        // In portrait only the shown page is stored.
        assertEquals(listOf(2), bookmarkedPages("v1"))
    }

    @Test
    @Config(qualifiers = "land")
    fun inLandscapeBothPagesOfASpreadAreBookmarkedAndRemovedTogether() {
        open("v2", 2)

        menu.performIdentifierAction(R.id.magazine_menu_add_bookmark, 0)
        // The menu and the database change separately, so both are awaited; in landscape page 2
        // and page 3 of its spread are both expected.
        waitFor { isBookmarked() && bookmarkedPages("v2").size == 2 }
        // Sorted, so the order the two rows were stored in doesn't matter.
        assertEquals(listOf(2, 3), bookmarkedPages("v2").sorted())

        menu.performIdentifierAction(R.id.magazine_menu_remove_bookmark, 0)
        // Removing is expected to clear both pages of the spread.
        waitFor { !isBookmarked() && bookmarkedPages("v2").isEmpty() }
    }

    @Test
    fun withoutAPdfTheErrorDialogClosesTheViewer() {
        // Without a PDF the stored localPath is null; the viewer is expected to show an error
        // dialog while staying on fragment_magazine.
        storeIssue(app, "v3", withPdf = false)
        val navController = activity.showMagazineScreen(R.id.fragment_magazine, MagazineFragmentArgs("v3").toBundle())
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(R.id.fragment_magazine, navController.currentDestination?.id)

        ShadowDialog.getLatestDialog().dismiss()
        // Dismissing the dialog is what leaves the viewer.
        waitFor { navController.currentDestination?.id != R.id.fragment_magazine }
    }

    @Test
    fun leavingTheViewerWhileItOpensAMissingPdfShowsNoErrorLater() {
        runBlocking {
            // The stored localPath names a file that does not exist.
            AppDatabase.getDatabase(app).getMagazineDao()
                .insert(MagazineEntity("v5", "Issue v5", 1, "cover", "2023/24", 1, true, null, "missing.pdf", MagazineStatus.VALID))
        }
        val navController = activity.showMagazineScreen(R.id.fragment_magazine, MagazineFragmentArgs("v5").toBundle())
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        val looper = shadowOf(Looper.getMainLooper())
        // The viewer starts opening the PDF as it takes the issue; the user leaves right then.
        for (i in 0..2000) {
            if ((host.childFragmentManager.primaryNavigationFragment as? MagazineFragment)?.currentScreen() != null) break
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        }
        navController.navigate(R.id.fragment_search_all, SearchAllArgs("Tor").toBundle())
        // Runs the navigation now, so the viewer is gone before the result of its opening arrives.
        host.childFragmentManager.executePendingTransactions()
        // Twenty rounds of 50 ms looper time and 20 ms real sleep, about 1 s of looper time, in
        // which the opening can fail.
        repeat(20) { looper.idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    @Config(shadows = [PageRenderHelperTest.TwoPageRenderer::class])
    fun searchInTheViewerOpensTheSearchInThisIssueWithTheSubmittedWord() {
        val navController = open("v4", 1)
        // Stored after opening; the text entry lists page 2 of v4, which the search is expected to
        // find.
        storeIssue("v4", listOf(PdfTextEntity("v4-a", "v4", listOf(2), "<p>Alle Spieltage der Hinrunde.</p>")))
        val searchItem = menu.findItem(R.id.magazine_menu_search)
        searchItem.expandActionView()
        shadowOf(Looper.getMainLooper()).idle()
        // Expanding the search view alone must not navigate.
        assertEquals(R.id.fragment_magazine, navController.currentDestination?.id)

        (searchItem.actionView as SearchView).setQuery("Hinrunde", true)
        waitFor { navController.currentDestination?.id == R.id.fragment_search }
        // The submitted query is expected to arrive as the searchTerm argument.
        assertEquals("Hinrunde", navController.currentBackStackEntry!!.arguments!!.getString("searchTerm"))
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_state_recyclerview)!!
        waitFor { list.adapter?.itemCount == 1 && list.childCount == 1 }
        // The hit's page label comes from the page the text entry lists.
        assertEquals("Page 2", list.getChildAt(0).requireViewById<TextView>(R.id.search_hit_page).text)
    }
}
