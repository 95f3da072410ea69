/*
 * Drives PDFViewWrapper inside a Robolectric activity against a small PDF written on the fly.
 * openDocument suspends and returns an OpenResult, but the page change that follows arrives
 * through the main looper, so tests idle the looper before reading libPage, magazinePage, the page
 * label or recorded callbacks. The tests pin the one-page offset between library and magazine
 * pages, the label in portrait and landscape, how open failures map, replacing a document and the
 * focus toggle.
 */
package de.brireren.pdfapi.impl.pdf

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.radaee.pdf.Document
import de.brireren.pdfapi.R
import de.brireren.pdfapi.api.OpenResult
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PDFViewWrapperTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** A PDF of four empty pages. */
    private fun pdf(): String {
        // Objects 3 to 6 are the pages listed in Kids, so /Count 4 matches and the document has
        // four pages.
        val pages = (3..6).joinToString("\n") { "$it 0 obj << /Type /Page /Parent 2 0 R >> endobj" }
        val text = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n" +
            "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R 5 0 R 6 0 R] /Count 4 >> endobj\n$pages\n" +
            "trailer << /Root 1 0 R >>\n%%EOF\n"
        // TemporaryFolder.newFile throws if the name already exists, so each test can call pdf()
        // only once.
        return folder.newFile("issue.pdf").apply { writeText(text) }.absolutePath
    }

    private fun wrapper(): PDFViewWrapper {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The wrapper is set as content view so that removing it from its parent later runs its
        // detach handling.
        return PDFViewWrapper(activity, null).also { activity.setContentView(it) }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun PDFViewWrapper.label() = findViewById<TextView>(R.id.page_label)!!.text.toString()

    @Test
    fun opensAtTheRequestedMagazinePage() {
        val view = wrapper()
        var shown = 0
        // Magazine page 3 becomes library page 2, one less, and the callback given to openDocument
        // runs exactly once after the page is shown.
        assertEquals(OpenResult.Success, runBlocking { view.openDocument(pdf(), 3) { shown++ } })
        idle()
        assertEquals(2, view.libPage)
        assertEquals(3, view.magazinePage)
        assertEquals("3 / 4", view.label())
        assertEquals(1, shown)
    }

    @Test
    fun mapsTheFailuresOfOpen() {
        val view = wrapper()
        val text = folder.newFile("notes.pdf").apply { writeText("no pdf") }.absolutePath
        // Text that is not a PDF maps to InvalidFormat, and a path with no file behind it maps to
        // AccessDenied.
        assertEquals(OpenResult.Failure.InvalidFormat, runBlocking { view.openDocument(text, 1) })
        val missing = File(folder.root, "missing.pdf").absolutePath
        assertEquals(OpenResult.Failure.AccessDenied, runBlocking { view.openDocument(missing, 1) })
    }

    @Test
    fun pageChangeUpdatesPagesLabelAndCallback() {
        val view = wrapper()
        val changes = mutableListOf<Int>()
        view.pageChangedCallback = { changes += it }
        runBlocking { view.openDocument(pdf(), 1) }
        view.scrollToPage(1)
        idle()
        // Opening at magazine page 1 reports library page 0, then scrolling reports 1, so the
        // callback sees each page once and in order.
        assertEquals(listOf(0, 1), changes)
        assertEquals(1, view.libPage)
        assertEquals(2, view.magazinePage)
        assertEquals("2 / 4", view.label())
    }

    @Test
    fun aSecondDocumentReplacesTheFirstAndTheDiscardedViewClosesIt() {
        val view = wrapper()
        runBlocking { view.openDocument(pdf(), 1) }
        val sample = File("stubs/magazine-server/sample/2024-01/magazine.pdf").absolutePath
        assertEquals(OpenResult.Success, runBlocking { view.openDocument(sample, 1) })
        idle()
        // The sample file has three pages, so the label now reflects the second document.
        assertEquals("1 / 3", view.label())
        (view.parent as ViewGroup).removeView(view)
        // After the view is removed, the Document it held reports zero pages, which shows that
        // detaching closed it.
        assertEquals(0, ReflectionHelpers.getField<Document>(view, "document").GetPageCount())
    }

    @Test
    fun landscapeLabelShowsTheSpreadAfterTheFirstPage() {
        // In landscape the first page stands alone and later pages are shown in pairs, so library
        // page 1 is labelled "2–3 / 4".
        RuntimeEnvironment.setQualifiers("+land")
        val view = wrapper()
        runBlocking { view.openDocument(pdf(), 1) }
        idle()
        assertEquals("1 / 4", view.label())
        view.scrollToPage(1)
        idle()
        assertEquals("2–3 / 4", view.label())
    }

    @Test
    fun toggleFocusFlipsFocusAndCallsBack() {
        val view = wrapper()
        val calls = mutableListOf<Boolean>()
        view.focusCallback = { calls += it }
        view.toggleFocus()
        // Focus starts enabled, so the first toggle turns it off and shows the backdrop, and the
        // callback receives each new state.
        assertFalse(view.focusEnabled)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.backdrop)!!.visibility)
        view.toggleFocus()
        assertTrue(view.focusEnabled)
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.backdrop)!!.visibility)
        assertEquals(listOf(false, true), calls)
    }
}
