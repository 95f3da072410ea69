/*
 * Hosts a web view that shows search results for the term passed in the navigation arguments,
 * optionally narrowed by a start and an end date. The host activity's search bar publishes date
 * pairs through searchDates, and each pair builds a search URL and loads it. The page-load
 * listener and the back handler both check the wrapper's back history. The listener uses it to
 * decide which loads count as opened results. The back handler uses it to either step back inside
 * the web view or restore the activity's bars and leave the screen.
 */
package de.brireren.universal.ui

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import de.brireren.common.data.web.WebDestination
import de.brireren.common.tracking.TrackingConstants
import de.brireren.common.tracking.TrackingScreen
import de.brireren.common.util.removeWhitelabelParam
import de.brireren.magazin.ui.base.BaseActivity
import de.brireren.universal.databinding.FragmentSearchWebBinding
import de.brireren.universal.ui.webview.WebViewFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@AndroidEntryPoint(WebViewFragment::class)
class SearchWebFragment: Hilt_SearchWebFragment() {
    private val args: SearchWebFragmentArgs by navArgs()

    lateinit var binding: FragmentSearchWebBinding
    // Only pages reached while no back history existed are tracked
    private var atRoot = false

    /**
     * Tracking uses the value atRoot had before this load, and only then re-reads the history.
     * Trace: atRoot starts false, so the first results page is not tracked. If that page ends with
     * no back history, atRoot becomes true and the next page opened from it is tracked. The new
     * history entry then sets atRoot back to false.
     */
    override val pageLoadedListener: ((url: String) -> Unit) = { url ->
        if(atRoot) trackingInterface.trackEvent(TrackingConstants.Event.SearchOpened(url.removeWhitelabelParam()))
        atRoot = !webviewWrapper.hasBackHistory()
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // With history, the wrapper is reloaded from the shared view model instead of leaving
            // the screen. Without history, the title, top bar and bottom bar are reset before
            // popping, so the previous screen does not keep the search layout.
            if (webviewWrapper.hasBackHistory()) {
                webviewWrapper.loadFromViewModel(viewModel)
            } else {
                (activity as? BaseActivity)?.let {
                    it.supportActionBar?.setDisplayShowTitleEnabled(false)
                    it.resetTopbar()
                    it.setBottomBarEnabled(true)
                }
                findNavController().popBackStack()
            }
        }
    }

    override fun getOnBackPressedCallback(): OnBackPressedCallback = backPressedCallback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSearchWebBinding.inflate(inflater)
        return binding.root
    }

    override fun updateTopbar(hasBackHistory: Boolean, url: String, title: String) {
        // Ignores the passed flag and page title, so the top bar always shows the back state and
        // the search term, whatever page is loaded.
        super.updateTopbar(true, url, args.title)
    }

    override fun getTrackingBridge() = TrackingScreen.Search.instance

    private fun openSearch(context: Context, start: Long, end: Long) {
        val searchTerm = args.title
        trackingInterface.trackEvent(TrackingConstants.Event.SearchSubmitted(searchTerm))
        // The encoded term is concatenated directly onto the destination URL, so that URL must end
        // where the term belongs.
        var url = WebDestination.WEB_SEARCH.getUrl(context, devMenuStorage) + Uri.encode(searchTerm)
        // -1 marks an absent date. Each present timestamp is appended as day-month-year in the
        // default time zone, so either parameter, both or neither may appear.
        if (start != -1L) url += "&start=" + SimpleDateFormat("dd-MM-yyyy", Locale.GERMANY).format(Date(start))
        if (end != -1L) url += "&end=" + SimpleDateFormat("dd-MM-yyyy", Locale.GERMANY).format(Date(end))
        // Set before loading the new results, so the wrapper's history handling applies to this
        // search rather than to the page shown before it.
        webviewWrapper.clearHistoryAfterLoaded = true
        setupWebView(url)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The wrapper must be assigned from the binding here, because the listener, the back
        // handler and openSearch all use it.
        webviewWrapper = binding.webViewWrapperFragmentWebSearch

        (activity as? BaseActivity)?.let { hostActivity ->
            hostActivity.supportActionBar?.let { actionBar ->
                hostActivity.setupSearchBar()
                // Observed with the view lifecycle, so each new date pair starts a fresh search
                // only while the view exists. Nothing is observed when the activity is not a
                // BaseActivity or has no action bar.
                hostActivity.searchDates.observe(viewLifecycleOwner) {
                    openSearch(hostActivity, it.first, it.second)
                }
            }
        }
    }
}
