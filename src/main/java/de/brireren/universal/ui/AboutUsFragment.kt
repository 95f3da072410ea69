/*
 * Shows the about-us page in the web view of a WebViewFragment. onCreateView calls the base
 * version before inflating its own layout and keeping the binding. onViewCreated passes the
 * layout's web view wrapper to setupWebView, then builds the page address from the context and
 * current language. The forceReload navigation argument decides whether that address goes to
 * reloadUrl or to loadUrl.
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
import de.brireren.universal.databinding.AboutUsBinding
import de.brireren.universal.ui.webview.WebViewFragment

@AndroidEntryPoint(WebViewFragment::class)
class AboutUsFragment : Hilt_AboutUsFragment() {

    private lateinit var rootBinding: AboutUsBinding

    private val navArgs: AboutUsArgs by navArgs()

    override val webviewType: WebviewType = WebviewType.ABOUT

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        rootBinding = AboutUsBinding.inflate(inflater)
        return rootBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val webviewListener = rootBinding.webViewWrapperFragmentAboutUs
        setupWebView(webviewListener)

		val webDestination = WebDestination.ABOUT_US.buildUrl(view.context, language)

        if (navArgs.forceReload) {
            reloadUrl(webDestination)
        } else {
            loadUrl(webDestination)
        }
    }
}
