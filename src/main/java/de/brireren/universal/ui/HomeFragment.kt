/*
 * Shows the home page in a WebViewFragment and can then open another resource passed as a
 * navigation argument. onViewCreated sets up the web view from the layout binding and loads the
 * language-specific home address, reloading it instead when forceReload is set. The overridden
 * pageLoadedListener uses the first page-loaded callback to send that resource to the wrapper, and
 * pendingLoad stops later callbacks from loading it again.
 */
package de.brireren.universal.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import de.brireren.common.data.web.WebDestination
import de.brireren.data.storage.webview.WebviewType
import de.brireren.universal.databinding.HomeBinding
import de.brireren.universal.ui.webview.WebViewFragment

@AndroidEntryPoint(WebViewFragment::class)
class HomeFragment : Hilt_HomeFragment() {

    private lateinit var rootBinding: HomeBinding

    private val navArgs: HomeArgs by navArgs()

    override val webviewType: WebviewType = WebviewType.HOME

    // The resource passed in the arguments is loaded only once, after the first page has loaded.
    private var pendingLoad = true

    /**
     * The flag is cleared even when resource is null, so a missing resource also ends the one-time
     * load. The URL passed to the callback is ignored.
     */
    override val pageLoadedListener: (String) -> Unit = { _ ->
        if (pendingLoad) {
            val resource = navArgs.resource
            if (resource != null) {
                webviewWrapper.loadPage(resource, viewModel)
            }
            pendingLoad = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        rootBinding = HomeBinding.inflate(inflater)
        return rootBinding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val webviewListener = rootBinding.webViewWrapperFragmentHome
        setupWebView(webviewListener)


		val webDestination = WebDestination.HOME.buildUrl(view.context, language)

        if (navArgs.forceReload) {
            reloadUrl(webDestination)
        } else {
            loadUrl(webDestination)
        }
    }
}
