/*
 * Hosts a web view for a submenu entry and loads the URL passed in its navigation arguments once
 * the view exists. onViewCreated binds the wrapper from the layout and then calls loadUrl. loadUrl
 * installs a fresh tracking client and the page, failure and error-click callbacks, starts the
 * load, and registers a back handler. The back handler steps through web history before leaving
 * the fragment. On resume, while there is no back history, the requested URL may be handed to the
 * external-link handler, after which the fragment pops itself.
 */
package de.brireren.universal.ui.submenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import de.bundesliga.magazin.R
import de.brireren.magazin.ui.base.BaseActivity
import de.brireren.universal.databinding.FragmentSubmenuWebBinding
import de.brireren.universal.ui.webview.ExternalLinkHandler
import de.brireren.universal.ui.webview.TrackingWebViewClient
import de.brireren.universal.ui.webview.WebViewFragment
import de.brireren.universal.ui.webview.error.WebviewErrorSelection

@AndroidEntryPoint(WebViewFragment::class)
class SubmenuWebFragment : Hilt_SubmenuWebFragment() {

    /**
     * Supplies the URL for the first load in onViewCreated and again for the external-link check
     * in onResume.
     */
    private val navArgs: SubmenuWebFragmentArgs by navArgs()

    override val bottomMenuEnabled: Boolean = true

    override val menuResId: Int = R.menu.top_menu_webview

    private lateinit var rootBinding: FragmentSubmenuWebBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The returned view is this binding's root; the result of the superclass call is
        // discarded.
        rootBinding = FragmentSubmenuWebBinding.inflate(inflater)
        return rootBinding.root
    }

    override fun loadUrl(urlToLoad: String) {
        with(webviewWrapper) {
            // A new client is built on every loadUrl call, so it uses whatever web view consent
            // the handler reports at that moment.
            client = TrackingWebViewClient(
                consentHandler.getWebViewConsent(),
                viewModel,
                trackingInterface
            )

            // On new page started callback: update the page state with the new url
            onNewPageStarted = { url, _ ->
                updatePageState(true, url)
            }

            // On failed: handle the page failure
            onPageFailed = {
                handlePageFailed()
            }

            // On error view click: select the matching bottom navigation item
            onErrorViewClick = { selection ->
                (activity as? BaseActivity)?.bottomNavigationView()?.let { bottomNavView ->
                    val itemId = when (selection) {
                        // Only the magazine choice changes stored state, by turning on magazine
                        // mode before switching tabs; the other two choices only pick a tab.
                        WebviewErrorSelection.MAGAZIN -> {
                            storageHandler.setMagazineMode(true)
                            R.id.nav_graph_magazine
                        }
                        WebviewErrorSelection.BACKGROUND -> R.id.bottom_menu_item_background
                        WebviewErrorSelection.ABOUT_US -> R.id.bottom_menu_item_about_us
                    }
                    // If the activity is not a BaseActivity or has no bottom navigation view, the
                    // error click does nothing.
                    bottomNavView.selectedItemId = itemId
                }
            }

            // Start pageload
            loadPage(urlToLoad, viewModel)
            // Tying the callback to viewLifecycleOwner removes it when the view is destroyed;
            // being enabled, it takes every back press while the view lives.
            activity?.onBackPressedDispatcher?.let { dispatcher ->
                dispatcher.addCallback(viewLifecycleOwner, object: OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Back goes through the web history via the view model first, and leaves
                        // the fragment only when no history remains.
                        if (webviewWrapper.hasBackHistory()) {
                            webviewWrapper.loadFromViewModel(viewModel)
                        } else {
                            findNavController().popBackStack()
                        }
                    }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        context?.let { context ->
            if (webviewWrapper.hasBackHistory()) {
                return@let
            }
            // The check gets both the requested URL and the current one, with an empty string when
            // the web view has none yet. A true result pops this fragment off the back stack.
            if (ExternalLinkHandler.handleExternalLink(
                    context,
                    trackingInterface,
                    navArgs.url,
                    webviewWrapper.getUrl() ?: ""
                )
            ) {
                findNavController().popBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The wrapper must be set before loadUrl, because loadUrl and the back callback both read
        // it through webviewWrapper.
        webviewWrapper = rootBinding.webViewWrapperFragmentSubmenuWeb
        loadUrl(navArgs.url)
    }

}
