/*
 * Shows one favorite URL in a web view, taking the URL from the navigation arguments. onCreateView
 * inflates the binding. onViewCreated then hands the favorite wrapper view to the inherited
 * webviewWrapper before calling setupWebView, so both setup and the back callback use that
 * wrapper. The top bar always shows a back action. The favorite-overview menu item and a back
 * press with no web history both pop this screen off the navigation stack.
 */
package de.brireren.universal.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import de.bundesliga.magazin.R
import de.brireren.universal.databinding.WebviewFragmentBinding
import de.brireren.universal.ui.webview.WebViewFragment

@AndroidEntryPoint(WebViewFragment::class)
class FavoriteWebView : Hilt_FavoriteWebView() {

    private lateinit var binding: WebviewFragmentBinding
    val navArgs by navArgs<FavoriteWebViewArgs>()
    override val menuResId = R.menu.top_menu_webview_favorite
    private var menuEnabled = false

    override fun isToolbarEnabled() = menuEnabled

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WebviewFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Consumes the overview menu item by returning to the previous destination; every other
        // item goes to the parent handler.
        if (item.itemId == R.id.webview_menu_favorite_overview) {
            findNavController().popBackStack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun updateTopbar(backEnabled: Boolean, url: String, title: String) {
        // always show as back
        super.updateTopbar(true, url, title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before setupWebView, since the back callback also reads this wrapper.
        webviewWrapper = binding.webViewWrapperFragmentFavorite
        setupWebView(navArgs.url)
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // With web history, the back step goes to loadFromViewModel with the fragment's view
            // model. Otherwise the pop is posted to the view's message queue, and it is skipped
            // when the view is already gone.
            if (webviewWrapper.hasBackHistory()) webviewWrapper.loadFromViewModel(viewModel)
            else view?.post {
                findNavController().popBackStack()
            }
        }
    }

    override fun getOnBackPressedCallback(): OnBackPressedCallback {
        return backPressedCallback
    }
}
