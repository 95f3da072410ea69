package de.brireren.universal.ui.webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import de.brireren.common.tracking.Tracker
import de.brireren.data.viewmodels.WebViewModel
import org.json.JSONTokener

/**
 * The web view client of the web screens. It reports the main page's start, load and errors to
 * its listeners, passes the user's tracking [consent] to each loaded page, reads the page's
 * preview image and routes the links the user opens: a link that leaves the app is opened outside
 * (files are reported to [tracker] as downloads), any other is loaded through the [WebviewWrapper],
 * which pushes the current page on its back stack.
 */
class TrackingWebViewClient(
    private val consent: Boolean,
    private val viewModel: WebViewModel,
    private val tracker: Tracker,
) : WebViewClient() {

    private var pageStartedListener: ((String) -> Unit)? = null
    private var pageLoadedListener: ((String) -> Unit)? = null
    private var pageErrorListener: ((Int, String) -> Unit)? = null

    private var previewImageUrl = ""

    fun setOnPageStartedListener(listener: (url: String) -> Unit) {
        pageStartedListener = listener
    }

    fun setOnPageLoadedListener(listener: (url: String) -> Unit) {
        pageLoadedListener = listener
    }

    fun setOnPageErrorListener(listener: (errorCode: Int, description: String) -> Unit) {
        pageErrorListener = listener
    }

    /** The og:image of the loaded page; empty when it has none. */
    fun getPreviewImageUrl(): String = previewImageUrl

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Redirects and frames load as the web view does.
        if (!request.isForMainFrame || request.isRedirect) return false
        val url = request.url.toString()
        if (ExternalLinkHandler.handleExternalLink(view.context, tracker, url, view.url ?: "")) return true
        val wrapper = view.parent as? WebviewWrapper ?: return false
        wrapper.loadPage(url, viewModel)
        return true
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        previewImageUrl = ""
        pageStartedListener?.invoke(url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        view.evaluateJavascript("window.appTrackingConsent = $consent;", null)
        view.evaluateJavascript(PREVIEW_IMAGE_SCRIPT) { result ->
            previewImageUrl = runCatching { JSONTokener(result).nextValue() as? String }.getOrNull() ?: ""
        }
        pageLoadedListener?.invoke(url)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame) pageErrorListener?.invoke(error.errorCode, error.description.toString())
    }

    companion object {
        private const val PREVIEW_IMAGE_SCRIPT =
            "(function() { var m = document.querySelector('meta[property=\"og:image\"]'); return m ? m.content : ''; })()"
    }
}
