package de.brireren.pdfapi.impl.pdf.link

import android.net.Uri

import com.radaee.view.ILayoutView

import de.brireren.pdfapi.api.LinkTarget

/**
 * Hands the PDF view's events on: page changes, the rendering of a page, taps on blank space and
 * links. A link "#page=5" scrolls this document to its page 5; "page:5" and "link:name" lead to a
 * magazine page or named link, http(s) and mailto links leave the app, anything else is unknown.
 */
class LinkCallbacks(
    private val onPageChanged: (Int) -> Unit,
    private val onPageRendered: () -> Unit,
    private val onGotoPage: (Int) -> Unit,
    private val onBlankTapped: () -> Unit,
    private val onNavigate: (LinkTarget) -> Unit
) : ILayoutView.PDFLayoutListener {

    override fun OnPDFPageChanged(pageno: Int) = onPageChanged(pageno)

    override fun OnPDFPageRendered(pageno: Int) = onPageRendered()

    override fun OnPDFBlankTapped() = onBlankTapped()

    override fun OnPDFOpenURI(uri: String) {
        val parsed = Uri.parse(uri)
        val target = when (parsed.scheme) {
            "http", "https", "mailto" -> LinkTarget.External(uri)
            "page" -> parsed.schemeSpecificPart.toIntOrNull()?.let { LinkTarget.Page(it) }
            "link" -> parsed.schemeSpecificPart.takeIf { it.isNotEmpty() }?.let { LinkTarget.Named(it) }
            null -> parsed.fragment?.substringAfter("page=", "")?.toIntOrNull()?.let {
                // Pages in the link are one-based, the library's zero-based.
                onGotoPage(it - 1)
                return
            }
            else -> null
        }
        onNavigate(target ?: LinkTarget.Unknown(uri))
    }
}
