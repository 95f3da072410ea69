/*
 * Tests the global and the per-issue search screens against issues stored before each test, with
 * the two-page render shadow active. Results appear in one RecyclerView. Helpers read each bound
 * row and extract its single highlighted span. Tapping a hit must navigate to the magazine viewer,
 * passing the issue id and page index as arguments.
 */
package de.brireren.magazin.ui.search

import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import de.brireren.magazin.ui.openScreen
import de.brireren.magazin.ui.search.overview.SearchAllArgs
import de.brireren.magazin.ui.storeIssue
import de.brireren.magazin.ui.waitUntil
import de.brireren.persistence.entities.PdfTextEntity
import de.brireren.util.PageRenderHelperTest
import de.bundesliga.magazin.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageRenderHelperTest.TwoPageRenderer::class])
class SearchFragmentsTest {

    /**
     * "Pokal bleibt" appears as adjacent words in s1-a and s2-b, while s2-a has only "Pokal". A
     * phrase search therefore matches one article per issue, and a single-word search matches both
     * pages of s2.
     */
    @Before
    fun store() {
        storeIssue("s1", listOf(PdfTextEntity("s1-a", "s1", listOf(1), "<p>Der Pokal bleibt in Berlin.</p>")))
        storeIssue("s2", listOf(
            PdfTextEntity("s2-a", "s2", listOf(1), "<p>Ein Pokal zum Anfassen.</p>"),
            PdfTextEntity("s2-b", "s2", listOf(2), "<p>Wo der Pokal bleibt, weiss keiner.</p>"),
        ))
    }

    /**
     * Needs a view holder at every adapter position, which holds only while all rows are laid out;
     * callers wait for childCount to equal itemCount first.
     */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }

    /**
     * Fails unless the hit text carries exactly one BackgroundColorSpan, and returns the
     * characters it covers.
     */
    private fun highlighted(row: android.view.View): String {
        val text = row.requireViewById<TextView>(R.id.search_hit_text).text as Spanned
        val span = text.getSpans(0, text.length, BackgroundColorSpan::class.java).single()
        return text.substring(text.getSpanStart(span), text.getSpanEnd(span))
    }

    @Test
    fun searchAllListsTheIssuesWithTheirHitsAndATapOpensTheViewerAtThePage() {
        val (activity, navController) = openScreen(R.id.fragment_search_all, SearchAllArgs("pokal bleibt").toBundle())
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_state_recyclerview)!!
        // Four items: a header row and one hit row for each of the two issues.
        waitUntil { list.adapter!!.itemCount == 4 && list.childCount == 4 }

        val rows = rows(list)
        // Header rows at positions 0 and 2 are plain TextViews, and each hit row follows its
        // header.
        assertEquals(listOf("Title s1", "Title s2"), listOf(rows[0], rows[2]).map { (it as TextView).text.toString() })
        // The highlight keeps the stored case, "Pokal bleibt", though the query was lower case.
        assertEquals(listOf("Pokal bleibt", "Pokal bleibt"), listOf(rows[1], rows[3]).map { highlighted(it) })
        // s2-b is stored with page list [2] and its row shows "Page 2".
        assertEquals("Page 2", rows[3].requireViewById<TextView>(R.id.search_hit_page).text)

        // Tapping the s2 hit passes magazineId "s2" and pageIndex 2, the same number shown on the
        // row.
        rows[3].performClick()
        assertEquals(R.id.fragment_magazine, navController.currentDestination?.id)
        val args = navController.currentBackStackEntry!!.arguments!!
        assertEquals("s2" to 2, args.getString("magazineId") to args.getInt("pageIndex"))
    }

    @Test
    fun searchAllWithoutHitsShowsTheEmptyState() {
        val (activity, _) = openScreen(R.id.fragment_search_all, SearchAllArgs("abseits").toBundle())
        val empty = activity.findViewById<TextView>(R.id.empty_title)!!
        // The empty state appears asynchronously, so the test waits for it to become visible
        // before comparing its text.
        waitUntil { empty.isVisible }
        assertEquals(activity.getString(R.string.search_all_empty), empty.text)
    }

    @Test
    fun aHitNearTheEndOfALongTextKeepsTheHighlightedWord() {
        // The hit word follows 145 "x " pairs (290 characters) and is followed by 47 " y" pairs
        // plus "z" (95 characters). Any snippet cut around the match must still contain the whole
        // word under its span.
        storeIssue("s3", listOf(PdfTextEntity("s3-a", "s3", listOf(1), "<p>${"x ".repeat(145)}Eckballvariante${" y".repeat(47)}z</p>")))
        val (activity, _) = openScreen(R.id.fragment_search_all, SearchAllArgs("eckballvariante").toBundle())
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_state_recyclerview)!!
        // One header and one hit for the single matching issue.
        waitUntil { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        assertEquals("Eckballvariante", highlighted(rows(list)[1]))
    }

    @Test
    fun searchInOneIssueListsOnlyItsPages() {
        val (activity, navController) = openScreen(R.id.fragment_search, SearchFragmentArgs("pokal", "s2", "Title s2").toBundle())
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_state_recyclerview)!!
        // Waits until every item is bound. Each row must have a search_hit_page view, so this
        // screen lists page rows without issue headers.
        waitUntil { list.adapter!!.itemCount > 0 && list.childCount == list.adapter!!.itemCount }

        // Sorted because the order of the two pages is not asserted. Only s2's pages may appear,
        // even though s1 also contains the word.
        assertEquals(listOf("Page 1", "Page 2"), rows(list).map { it.requireViewById<TextView>(R.id.search_hit_page).text.toString() }.sorted())
        // Both pages of s2 contain "Pokal", so the first row shows that highlight whichever page
        // it is.
        assertEquals("Pokal", highlighted(rows(list)[0]))
        rows(list)[0].performClick()
        assertEquals("s2", navController.currentBackStackEntry!!.arguments!!.getString("magazineId"))
    }
}
