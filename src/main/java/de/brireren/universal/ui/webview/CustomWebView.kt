/*
 * Keeps its own navigation history on top of WebView. navigateTo records the current address on a
 * stack and reports whether the network is up. goBack pops the previous address and loads it, and
 * canGoBack reads the same stack. Callers load the page themselves after navigateTo.
 */
package de.brireren.universal.ui.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import de.brireren.common.util.network.NetworkHelper
import de.brireren.data.viewmodels.WebViewModel
import java.util.Stack

internal class CustomWebView(constext: Context, attrs: AttributeSet?) : WebView(constext, attrs) {

    /**
     * Address tracked by the navigation calls rather than by the WebView itself; it is set before
     * any load starts.
     */
    var webAddress: String? = null
        private set

    val urlOrPath = this.url
    private var offlineLoading = false
    var backstack: Stack<String> = Stack()

    fun goBack(webViewModel: WebViewModel) {
        if (backstack.isEmpty()) return
        val url = backstack.pop()
        webAddress = url
        val offlineState = resolveLoadState(webViewModel, url)
        if (offlineState == OfflineLoadingState.HANDLED_OFFLINE) return
        loadUrl(url)
    }

    /**
     * Tells whether the page can be loaded over an active network connection.
     */
    fun resolveLoadState(viewModel: WebViewModel, url: String): OfflineLoadingState {
        return when {
            NetworkHelper.create(context).isConnected() -> {
                offlineLoading = false
                OfflineLoadingState.ACTIVE_NETWORK
            }
            else -> {
                offlineLoading = false
                OfflineLoadingState.NOT_OFFLINE_AVAILABLE
            }
        }
    }

    fun navigateTo(webViewModel: WebViewModel, url: String): OfflineLoadingState {
        // Nothing is pushed on the first navigation, while the address is still null.
        webAddress?.let { backstack.push(it) }
        webAddress = url
        return resolveLoadState(webViewModel, url)
    }

    override fun canGoBack(): Boolean = backstack.isNotEmpty()
}
