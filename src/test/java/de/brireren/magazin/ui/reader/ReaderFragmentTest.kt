/*
 * Drives the reader inside MainActivity. An issue with two articles is stored and the reader pager
 * opens at the second one. The test checks the plain text rendered from that article's HTML and
 * its text size. It then checks that the toolbar's text-size slider changes both the open article
 * and the size kept in BasicStorage. Finally it opens a fresh reader to see that it starts at the
 * stored size. openArticle runs twice, so it looks the article fragment up anew each time.
 */
package de.brireren.magazin.ui.reader

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.slider.Slider
import de.brireren.common.storage.BasicStorage
import de.brireren.magazin.ui.openScreen
import de.brireren.magazin.ui.storeIssue
import de.brireren.magazin.ui.waitUntil
import de.brireren.persistence.entities.PdfTextEntity
import de.brireren.universal.MainActivity
import de.bundesliga.magazin.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReaderFragmentTest {

    /**
     * Looks up the page fragment tagged "f1" in the child manager of the host's primary navigation
     * fragment. It polls until that fragment has a view, because pager pages are created after the
     * screen opens.
     */
    private fun openArticle(): Pair<MainActivity, HtmlTextView> {
        val (activity, _) = openScreen(R.id.fragment_reader_view_pager, ReaderViewPagerFragmentArgs("rd", "rd-2").toBundle())
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        var article: Fragment? = null
        waitUntil {
            article = host.childFragmentManager.primaryNavigationFragment?.childFragmentManager?.findFragmentByTag("f1")
            article?.view != null
        }
        return activity to article!!.requireView().findViewById(R.id.html_text_view)!!
    }

    @Test
    fun showsTheArticleAndTheSliderSavesTheTextSizeForTheNextReader() {
        storeIssue("rd", listOf(
            PdfTextEntity("rd-1", "rd", listOf(1), "<p>Erster Artikel</p>"),
            PdfTextEntity("rd-2", "rd", listOf(3), "<h1>Zweiter</h1><p>Der <b>Artikel</b></p>"),
        ))
        val (activity, article) = openArticle()
        // The h1 and p blocks come out separated by a blank line and the bold tags leave no trace
        // in the plain text; 16f is the size before any change.
        assertEquals("Zweiter\n\nDer Artikel", article.binding.textView.text.toString().trim())
        assertEquals(16f, article.textSize)

        // The text-size menu item shows a dialog. Setting its slider to 22 must update the visible
        // article at once and also persist the value.
        activity.findViewById<Toolbar>(R.id.toolbar_activity_main)!!.menu.performIdentifierAction(R.id.reader_menu_text_size, 0)
        ShadowDialog.getLatestDialog().findViewById<Slider>(R.id.slider)!!.value = 22f
        assertEquals(22f, article.textSize)
        assertEquals(22f, BasicStorage(RuntimeEnvironment.getApplication()).getReaderTextSize())

        // A second openArticle builds a new reader, which must start from the stored 22 rather
        // than the default 16.
        assertEquals(22f, openArticle().second.textSize)
    }
}
