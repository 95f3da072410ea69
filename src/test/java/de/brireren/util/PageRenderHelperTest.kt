/*
 * Tests PageRenderHelper against a PDF renderer made up of two Robolectric shadows.
 * TwoPageRenderer gives every file two pages and counts renderers not yet closed, and DotPage
 * gives each page a fixed size and paints only its top-left pixel black. The native graphics mode
 * makes bitmaps real, so the PNGs the helper writes can be decoded and their pixels checked. The
 * test PDFs hold only a marker, since the shadows never read the file's content.
 */
package de.brireren.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import de.brireren.common.data.Magazine
import de.brireren.common.data.MagazinePage
import de.brireren.common.util.FileStorage
import de.brireren.common.util.Resource
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PageRenderHelperTest.TwoPageRenderer::class, PageRenderHelperTest.DotPage::class])
class PageRenderHelperTest {

    @Test
    fun pagesAreRenderedToPngsOnWhite() = runBlocking {
        val context: Context = RuntimeEnvironment.getApplication()
        // The file holds only a marker. The shadowed renderer never parses it, so any readable
        // file gives two pages.
        val pdf = FileStorage.pdfFile(context, "m1").apply { writeText("%PDF") }
        val magazine = Magazine("m1", "Title", 0, "23/24", 0, true, "cover", localPath = pdf.absolutePath)
        assertFalse(PageRenderHelper.isRendered(context, magazine))

        var result: Resource<List<MagazinePage>>? = null
        // The callback result is read as soon as this returns inside runBlocking, so the job must
        // have delivered its result by then.
        PageRenderHelper.startRenderJob(context, magazine) { result = it }

        // The cast fails the test if the job reports any other kind of Resource.
        val pages = (result as Resource.ForcedUpdate).data
        assertEquals(listOf(1, 2), pages.map { it.number })
        // On the second page's PNG, pixel (0,0) is the black dot. Pixel (1,1), which render never
        // touches, is white, so the helper must fill the bitmap with white before rendering.
        val png = File(pages[1].localPath).inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(Color.BLACK, png.getPixel(0, 0))
        assertEquals(Color.WHITE, png.getPixel(1, 1))
        assertTrue(PageRenderHelper.isRendered(context, magazine))
    }

    @Test
    fun checkingWhetherAnIssueIsRenderedClosesItsPdf() {
        val context: Context = RuntimeEnvironment.getApplication()
        val pdf = FileStorage.pdfFile(context, "m2").apply { writeText("%PDF") }
        // The counter is shared by all tests in the class, so it is compared with its value before
        // the check rather than with zero.
        val open = TwoPageRenderer.open
        assertFalse(PageRenderHelper.isRendered(context, Magazine("m2", "Title", 0, "23/24", 0, true, "cover", localPath = pdf.path)))
        assertEquals(open, TwoPageRenderer.open)
    }

    /** Plays the host's PdfRenderer, which Robolectric does not implement: a document of two pages. */
    @Implements(PdfRenderer::class)
    class TwoPageRenderer {
        /**
         * The PdfRenderer being shadowed, handed to each page so the Page constructor gets its
         * real owner.
         */
        @RealObject
        lateinit var renderer: PdfRenderer

        /**
         * Kept so `close` can close the file descriptor the renderer was opened with.
         */
        private lateinit var input: ParcelFileDescriptor

        @Implementation
        fun __constructor__(input: ParcelFileDescriptor) {
            this.input = input
            // Each renderer made counts as open until its `close`.
            open++
        }

        @Implementation
        fun getPageCount() = 2

        /**
         * The Page is built by reflection because its constructor is not public; DotPage's
         * constructor shadow ignores both arguments.
         */
        @Implementation
        fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, renderer),
            ClassParameter.from(Int::class.javaPrimitiveType, index)
        )

        /** Closes the PDF file, as the host's renderer does. */
        @Implementation
        fun close() {
            // Closing the descriptor and lowering the count lets the second test show that
            // isRendered closes its renderer.
            input.close()
            open--
        }

        companion object {
            /** Renderers made and not yet closed. */
            var open = 0
        }
    }

    /** A page of 720 x 1440 points that draws one black dot in its corner. */
    @Implements(PdfRenderer.Page::class)
    class DotPage {
        @Implementation
        fun __constructor__(renderer: PdfRenderer, index: Int) {}

        @Implementation
        fun getWidth() = 720

        @Implementation
        fun getHeight() = 1440

        @Implementation
        fun render(bitmap: Bitmap, clip: Rect?, transform: Matrix?, mode: Int) = bitmap.setPixel(0, 0, Color.BLACK)

        @Implementation
        fun close() {}
    }
}
