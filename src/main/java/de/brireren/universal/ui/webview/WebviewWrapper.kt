/*
 * Hosts a CustomWebView with loading and error views and routes page loads through it. Assigning
 * client hooks its start, load and error listeners to toggle those views and forward the page
 * callbacks, so client must be set before pages load. loadPage first offers the link to an
 * external app. It then records the address with navigateTo and, depending on connectivity, either
 * loads it or shows the error view. Back navigation goes through loadFromViewModel, which pops the
 * view's own stack.
 */
package de.brireren.universal.ui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import dagger.hilt.android.AndroidEntryPoint
import de.brireren.common.storage.DevMenuStorage
import de.brireren.common.tracking.Tracker
import de.brireren.data.viewmodels.WebViewModel
import de.brireren.universal.databinding.WebviewWrapperBinding
import de.brireren.universal.ui.webview.error.WebviewErrorSelection
import java.util.Stack
import javax.inject.Inject

/**
 * Wrapper around WebView that takes care of loading web pages. Links that should be opened
 * externally are additionally passed on with an ACTION_VIEW intent
 */
@SuppressLint("SetJavaScriptEnabled")
@AndroidEntryPoint(WebviewContainer::class)
class WebviewWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : Hilt_WebviewWrapper(context, attrs, defStyle) {

    @Inject
    lateinit var trackingInterface: Tracker

    @Inject
    lateinit var devMenuStorage: DevMenuStorage

    private val binding: WebviewWrapperBinding =
        WebviewWrapperBinding.inflate(LayoutInflater.from(context), this)

    var onNewPageStarted: ((url: String, hasBackHistory: Boolean) -> Unit)? = null
    var onNewPageLoaded: ((url: String, hasBackHistory: Boolean) -> Unit)? = null
    var onPageFailed: (() -> Unit)? = null

    /**
     * Callback of the error state
     */
    var onErrorViewClick: ((WebviewErrorSelection) -> Unit)? = null

    /**
     * When set, the history is cleared once the next page has loaded
     */
    var clearHistoryAfterLoaded: Boolean? = null

    var client: TrackingWebViewClient? = null
        set(value) {
            field = value
            value?.apply {
                setOnPageLoadedListener { newPageUrl ->
                    binding.webviewErrorView.isVisible = false
                    binding.loadingView.isVisible = false
                    onNewPageLoaded?.invoke(newPageUrl, hasBackHistory())
                    // Any non-null value, including false, clears the WebView history once and is
                    // then reset.
                    clearHistoryAfterLoaded?.let {
                        binding.webView.clearHistory()
                        clearHistoryAfterLoaded = null
                    }
                }
                setOnPageStartedListener { newPageUrl ->
                    binding.loadingView.isVisible = true
                    onNewPageStarted?.invoke(newPageUrl, hasBackHistory())
                }
                setOnPageErrorListener { _, _ ->
                    pageFailed()
                }
                // Installed here rather than in init, because client is still null when the init
                // block runs.
                binding.webView.webViewClient = value
            }
        }

    /**
     * Returns the address recorded by the last navigateTo or goBack, not the WebView's own url.
     */
    fun getUrl() = binding.webView.webAddress
    private var title = ""
        private set

    fun getTitle() = title

    /**
     * Exposes the view's navigation stack so it can be saved and restored; hasBackHistory reads
     * the same stack.
     */
    var currentBackstack: Stack<String>
        get() = binding.webView.backstack
        set(value) { binding.webView.backstack = value }

    init {
        with(binding.webView) {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            client?.let { webViewClient = it }
            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    // Falls back to the page URL, or to an empty string, when no title arrives.
                    title?.let {
                        setTitleText(it)
                    } ?: run {
                        setTitleText(view?.url.orEmpty())
                    }
                }
            }
        }
    }

    fun bindErrorView(
        hasOfflineUrl: LiveData<Boolean>,
        hasOfflineMagazine: LiveData<Boolean>
    ) {
        // Nothing is observed until the view is attached to a tree with a lifecycle owner, so
        // calling this earlier binds nothing.
        findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
            hasOfflineMagazine.observe(lifecycleOwner) {
                binding.webviewErrorView.hasOfflineMagazines = it
            }
            hasOfflineUrl.observe(lifecycleOwner) {
                binding.webviewErrorView.hasOfflineUrls = it
            }
        }
    }

    fun hasBackHistory() = binding.webView.canGoBack()
    fun isErrorViewVisible() = binding.webviewErrorView.isVisible

    fun loadPage(url: String, webViewModel: WebViewModel) {
        // The current address serves as the referring page, with an empty string before the first
        // navigation.
        if (ExternalLinkHandler.shouldOpenExternally(
                binding.webView.context,
                trackingInterface,
                url,
                getUrl() ?: ""
            )) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            binding.webView.context.startActivity(intent)
        }
        // Navigation continues even after an external launch. For example, with A shown, loading B
        // pushes A, makes B current and loads B when connected. When offline, the error view
        // appears and its retry reloads B.
        val offlineState = binding.webView.navigateTo(webViewModel, url)

        when (offlineState) {
            OfflineLoadingState.NOT_OFFLINE_AVAILABLE -> pageFailed()
            OfflineLoadingState.ACTIVE_NETWORK -> binding.webView.loadUrl(url)
            else -> {}
        }
    }

    fun loadFromViewModel(webViewModel: WebViewModel) {
        binding.webView.goBack(webViewModel)
    }

    private fun pageFailed() {
        onPageFailed?.invoke()
        binding.webviewErrorView.isVisible = true
        binding.webviewErrorView.showErrorMessage()
        // Listeners are reassigned on every failure, so retry always reloads the latest recorded
        // address.
        binding.webviewErrorView.onRetry = {
            binding.webView.webAddress?.let { binding.webView.loadUrl(it) }
        }
        binding.webviewErrorView.onErrorViewClick = { selection ->
            onErrorViewClick?.invoke(selection)
        }
    }

    fun getOgImageUrl(): String {
        // Empty string when no client is set or the client has no preview image.
        return this.client?.getPreviewImageUrl() ?: ""
    }

    private fun setTitleText(titleText: String) {
        title = titleText
    }
}
