/*
 * Tests the issue tab container in MainActivity: the pages tab, the bookmarks tab, and opening the
 * pages tab a second time from the PDF viewer. Native graphics and the render shadows give each
 * stored issue two rendered pages. Screens are pushed with showMagazineScreen, and each check
 * polls with waitFor because the grids fill asynchronously. Cells are read through each
 * StateRecyclerView's inner RecyclerView in child order, so page labels compare in on-screen
 * order.
 */
package de.brireren.magazin.ui.tab

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import de.brireren.common.data.Bookmark
import de.brireren.magazin.ui.MagazineFragmentArgs
import de.brireren.magazin.ui.custom.recycler.StateRecyclerView
import de.brireren.magazin.ui.showMagazineScreen
import de.brireren.magazin.ui.storeIssue
import de.brireren.magazin.ui.waitFor
import de.brireren.pdfapi.impl.pdf.PDFViewWrapper
import de.brireren.persistence.AppDatabase
import de.brireren.persistence.mapper.BookmarkMapper
import de.brireren.universal.MainActivity
import de.brireren.util.PageRenderHelperTest
import de.bundesliga.magazin.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PageRenderHelperTest.TwoPageRenderer::class, PageRenderHelperTest.DotPage::class])
class MagazineTabContainerFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built for each test, because JUnit creates a new test instance for every test method.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun grid(id: Int) = activity.findViewById<StateRecyclerView<*>>(id)

    /** The page numbers the cells of grid [id] show, in their order. */
    private fun cells(id: Int): List<String>? = grid(id)?.recyclerView?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.page_number)!!.text.toString() }
    }

    /**
     * Indexes children, not adapter positions, which matches only while all cells are laid out.
     */
    private fun cell(id: Int, position: Int) = grid(id)!!.recyclerView.getChildAt(position)

    @Test
    fun pagesTabListsTheRenderedPagesAndATapOpensTheViewerThere() {
        storeIssue(app, "t1")
        val navController = activity.showMagazineScreen(R.id.fragment_magazine_tab_container,
            MagazineTabContainerFragmentArgs("t1", "Issue t1", MagazineTabs.Pages.index).toBundle())
        waitFor { cells(R.id.pages_recycler_view) == listOf("Page 1", "Page 2") }
        // The tab at index 0 must be labelled "Pages".
        assertEquals("Pages", activity.tabLayout?.getTabAt(0)?.text)

        // Tapping the second cell, Page 2, must navigate to the viewer and set its magazinePage to
        // 2.
        cell(R.id.pages_recycler_view, 1).performClick()
        waitFor { navController.currentDestination?.id == R.id.fragment_magazine }
        waitFor { activity.findViewById<PDFViewWrapper>(R.id.magazine_pdf_view)?.magazinePage == 2 }
    }

    @Test
    fun pagesOpenedFromTheViewerASecondTimeKeepOneLinkOfTabsAndPages() {
        storeIssue(app, "t3")
        val navController = activity.showMagazineScreen(R.id.fragment_magazine, MagazineFragmentArgs("t3").toBundle())
        // Reads TabLayout's private selectedListeners list by reflection. The counts before and
        // after the second visit must match, so opening the pages again must not leave extra tab
        // listeners behind.
        val listeners = { ReflectionHelpers.getField<List<*>>(activity.tabLayout, "selectedListeners").size }
        // Waits for the PDF view before using the toolbar item, because the pages entry is used
        // from the viewer screen.
        val openPages = {
            waitFor { activity.findViewById<PDFViewWrapper>(R.id.magazine_pdf_view)?.isVisible == true }
            activity.findViewById<Toolbar>(R.id.toolbar_activity_main)!!.menu.performIdentifierAction(R.id.magazine_menu_pages, 0)
            waitFor { cells(R.id.pages_recycler_view) == listOf("Page 1", "Page 2") }
        }
        openPages()
        val before = listeners()
        // Pops back to the viewer, so the second openPages goes through the same menu path as the
        // first.
        navController.popBackStack()
        openPages()
        assertEquals(before, listeners())
    }

    @Test
    fun bookmarksTabListsTheBookmarksByPageAndRemovesThem() {
        storeIssue(app, "t2")
        // Bookmarks are inserted for page 2 and then page 1; the tab must still list them
        // ascending by page.
        runBlocking {
            listOf(2, 1).forEach {
                AppDatabase.getDatabase(app).getBookmarkDao()
                    .insertBookmark(BookmarkMapper.toEntity(Bookmark.create("t2", it, "Issue t2", "2023/24")))
            }
        }
        activity.showMagazineScreen(R.id.fragment_magazine_tab_container,
            MagazineTabContainerFragmentArgs("t2", "Issue t2", MagazineTabs.Bookmarks.index).toBundle())
        waitFor { cells(R.id.bookmark_state_recycler_view) == listOf("Page 1", "Page 2") }

        // Removing the first cell (Page 1) leaves only Page 2. Removing that cell too must show
        // the StateRecyclerView's empty view with the bookmarks-empty string.
        cell(R.id.bookmark_state_recycler_view, 0).findViewById<View>(R.id.page_remove)!!.performClick()
        waitFor { cells(R.id.bookmark_state_recycler_view) == listOf("Page 2") }

        cell(R.id.bookmark_state_recycler_view, 0).findViewById<View>(R.id.page_remove)!!.performClick()
        val empty = grid(R.id.bookmark_state_recycler_view)!!.emptyBinding
        waitFor { empty.root.isVisible }
        assertEquals(app.getString(R.string.magazine_bookmarks_empty), empty.emptyTitle.text.toString())
    }
}
