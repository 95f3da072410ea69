/*
 * Combines the PDF view, the page label overlay, the thumbnail scrubbar and a backdrop around one
 * Document instance that it owns. openDocument closes the previous document and opens the new one.
 * It then passes the page count to the label, opens the document in pdfView with linkCallbacks,
 * scrolls to the start page and attaches the scrubbar. The lambdas in linkCallbacks send library
 * events back out: page changes update libPage, the scrubbar, the label and pageChangedCallback,
 * while the other lambdas run the pending action, scroll, toggle focus or forward navigation
 * targets. Focus mode hides the backdrop and the label and darkens the background.
 */
package de.brireren.pdfapi.impl.pdf

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.radaee.pdf.Document

import de.brireren.pdfapi.R
import de.brireren.pdfapi.api.ColorPalette
import de.brireren.pdfapi.api.Focusable
import de.brireren.pdfapi.api.LinkTarget
import de.brireren.pdfapi.api.OpenResult
import de.brireren.pdfapi.api.ThemeColors
import de.brireren.pdfapi.impl.PDFScrubbar
import de.brireren.pdfapi.impl.pdf.link.LinkCallbacks

import kotlinx.coroutines.MainScope

class PDFViewWrapper(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), Focusable {

    private val pdfView: PDFView
    private lateinit var pageView: PDFPageView
    private lateinit var scrubbar: PDFScrubbar
    private val backdrop: FrameLayout

    private val document = Document()
    /**
     * Zero-based page, changed only by the first link callback. openDocument does not reset it, so
     * it keeps its old value until that callback fires.
     */
    override var libPage: Int = 0
        private set

    override var focusEnabled = true
        private set

    override var focusCallback: ((Boolean) -> Unit)? = null

    override var pageChangedCallback: ((Int) -> Unit)? = null

    override var navigationCallback: ((target: LinkTarget) -> Unit)? = null

    /**
     * Set by openDocument and cleared by the second link callback after running, so it runs at
     * most once per open.
     */
    private var pendingAction: (() -> Unit)? = null

    private val linkCallbacks = LinkCallbacks(
        { page ->
            libPage = page
            // libPage is set before pageChangedCallback runs, so listeners that read libPage or
            // magazinePage see the new page. The pageView setter adds one, so library page 0 is
            // labelled 1.
            scrubbar.thumbGotoPage(page)
            pageView.page = page
            pageChangedCallback?.invoke(page)
        },
        {
            pendingAction?.invoke()
            pendingAction = null
        },
        {
            scrollToPage(it)
        },
        {
            toggleFocus()
        },
        {
            navigationCallback?.invoke(it)
        }
    )

    init {
        val view = View.inflate(context, R.layout.pdf_view_wrapper, this)

        pdfView = view.findViewById(R.id.pdf_view)!!
        pageView = view.findViewById(R.id.page_view)!!
        scrubbar = view.findViewById(R.id.scrubbar)!!
        backdrop = view.findViewById(R.id.backdrop)!!
        backdrop.setBackgroundColor(view.context.getColor(ThemeColors.backdropColor()))
        // The page label is updated on the main thread, whichever thread opens the document.
        pageView.scope = MainScope()
    }

    /**
     * Fades this view's background from one colour to the other over 250 ms, setting it on every
     * animation frame.
     */
    fun animateBackground(from: Int, to: Int) =
        ValueAnimator.ofObject(ArgbEvaluator(), from, to)
            .also {
                it.duration = 250
                it.addUpdateListener { animator ->
                    this@PDFViewWrapper.setBackgroundColor(animator.animatedValue as Int)
                }
            }.start()

    override fun scrollToPage(page: Int) {
        pdfView.PDFScrolltoPage(page)
    }

    override fun toggleFocus() {
        onFocusChanged(!focusEnabled)
    }

    /**
     * focusCallback fires before any visual change. With instant set, the final colour is applied
     * directly with no animation.
     */
    override fun onFocusChanged(enabled: Boolean, instant: Boolean) {
        focusEnabled = enabled
        focusCallback?.invoke(enabled)
        val brightColor = resources.getColor(ColorPalette.defaultBackground())
        val darkColor = resources.getColor(ColorPalette.focusedBackground())
        if (enabled) {
            backdrop.visibility = INVISIBLE
            pageView.hide()
            if (instant) setBackgroundColor(darkColor) else animateBackground(brightColor, darkColor)
        } else {
            backdrop.visibility = VISIBLE
            pageView.show()
            if (instant) setBackgroundColor(brightColor) else animateBackground(darkColor, brightColor)
        }
    }

    override suspend fun openDocument(
        absolutePath: String?,
        startAtMagazinePage: Int,
        postRunnable: (() -> Unit)?
    ): OpenResult {
        pendingAction = postRunnable
        // The library opens nothing while a document is open, so the previous one is closed first.
        document.Close()
        val docOpenResult = document.Open(absolutePath, null)
        pageView.pageCount = document.GetPageCount()
        pdfView.PDFOpen(document, linkCallbacks)
        // Only positive values are shifted: magazine page 3 becomes library page 2, while 0 stays
        // 0.
        val startAtPage = if (startAtMagazinePage > 0) startAtMagazinePage - 1 else startAtMagazinePage
        pdfView.PDFScrolltoPage(startAtPage)
        // Tapping a scrubbar thumbnail jumps pdfView to that page.
        scrubbar.thumbOpen(document, { pdfView.PDFGotoPage(it) }, false)
        // Result codes of Document.Open
        return when (docOpenResult) {
            -10 -> OpenResult.Failure.AccessDenied
            -3 -> OpenResult.Failure.InvalidFormat
            0 -> OpenResult.Success
            else -> {
                // Every other return code, including other negative ones, maps to Unknown.
                OpenResult.Failure.Unknown
            }
        }
    }

    /** The discarded view releases its document. */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        document.Close()
    }

    /**
     * For example, libPage 0 gives magazine page 1.
     */
    override val magazinePage: Int get() = libPage + 1
}
