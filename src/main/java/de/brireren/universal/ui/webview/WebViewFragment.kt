/*
 * Hosts a web page inside a WebviewWrapper and keeps the action bar, options menu and bottom
 * navigation in step with whatever URL the wrapper is showing. A subclass hands over the wrapper
 * through setupWebView(wrapper), then calls loadUrl or reloadUrl; the wrapper is lateinit and is
 * also read in onResume, onPause, onViewCreated and the back handler. Every page start or finish
 * goes through updateTopbar, which calls updateMenuForUrl to choose the visible menu items.
 * onPause saves the current URL and back stack in the view model under webviewType, and
 * restoreOrLoadUrl takes them back out on the next load. Favorites are added and removed through
 * the view model, and the recent-URL list it emits drives the add and remove icons.
 */
package de.brireren.universal.ui.webview

import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import de.bundesliga.magazin.R
import de.brireren.common.data.Favorite
import de.brireren.common.data.web.WebDestination
import de.brireren.common.onetrust.ConsentHandler
import de.brireren.common.storage.DevMenuStorage
import de.brireren.common.tracking.TrackingConnectorInterface
import de.brireren.common.tracking.TrackingConstants
import de.brireren.common.util.NavigationHelper
import de.brireren.common.util.favoriteId
import de.brireren.common.util.isGerman
import de.brireren.common.util.shareText
import de.brireren.common.util.trackingId
import de.brireren.data.storage.StorageHandler
import de.brireren.data.storage.webview.WebviewType
import de.brireren.data.viewmodels.WebViewModel
import de.brireren.magazin.ui.base.BaseActivity
import de.brireren.magazin.ui.base.BaseFragment
import de.brireren.universal.ui.webview.error.WebviewErrorSelection
import javax.inject.Inject

abstract class WebViewFragment : BaseFragment() {

    @Inject
    lateinit var storageHandler: StorageHandler

    protected val viewModel: WebViewModel by viewModels()

    /**
     * Reading it before setupWebView(wrapper) has run throws UninitializedPropertyAccessException.
     */
    lateinit var webviewWrapper: WebviewWrapper

    private var onPageStartedListener: ((String) -> Unit)? = null

    @Inject
    lateinit var consentHandler: ConsentHandler

    @Inject
    lateinit var devMenuStorage: DevMenuStorage

    /**
     * Returned by getTrackingBridge; it stays null unless something outside this class assigns it.
     */
    @JvmField
    var trackingBridge: TrackingConnectorInterface? = null

    /**
     * Key for the saved back stack in the view model; when it is null, the favorites overview is
     * opened with WebviewType.ANY.
     */
    open val webviewType: WebviewType? = null

    /**
     * Called with the URL of each main page that has finished loading.
     */
    open val pageLoadedListener: ((String) -> Unit)? = null

    /**
     * The language the pages are loaded in: the device's language when it is German, else
     * English.
     */
    val language: String
        get() = if (isGerman()) "de" else "en"

    /**
     * All five items are assigned together in onCreateOptionsMenu, so code that runs before the
     * menu exists checks isInitialized on one of them and treats that as standing for all.
     */
    private lateinit var menuSearch: MenuItem
    private lateinit var menuAddFavorite: MenuItem
    private lateinit var menuRemoveFavortie: MenuItem
    private lateinit var menuFavoriteOverview: MenuItem
    private lateinit var menuShare: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity as? BaseActivity
        activity?.setBottomBarEnabled(true)
        setHasOptionsMenu(true)
    }

    open val menuResId: Int = R.menu.top_menu_webview_top

    /** The bottom navigation shows with this screen. */
    open val bottomMenuEnabled: Boolean = true

    override fun isShowsNavigation(): Boolean = bottomMenuEnabled

    @CallSuper
    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        inflater.inflate(menuResId, menu)
        // A MenuBuilder has to be told to draw icons for items in the overflow list as well.
        if(menu is MenuBuilder) {
            menu.setOptionalIconsVisible(true)
        }

        menuAddFavorite = menu.findItem(R.id.webview_menu_add_favorite)
        menuFavoriteOverview = menu.findItem(R.id.webview_menu_favorite_overview)
        menuRemoveFavortie = menu.findItem(R.id.webview_menu_remove_favorite)
        menuSearch = menu.findItem(R.id.webview_menu_search)
        menuShare = menu.findItem(R.id.webview_menu_share)

        // These are the items hidden while the search view is expanded; menuSearch is left out so
        // its own action view stays visible.
        val items = listOf(menuAddFavorite, menuFavoriteOverview, menuRemoveFavortie, menuAddFavorite, menuShare)

        // The search item only has an action view when the inflated menu resource gives it one;
        // without it no hint or listener is set.
        if (menuSearch.actionView != null) {
            val searchView = menuSearch.actionView as SearchView
            searchView.queryHint = getString(R.string.search_query_hint_web)
            searchView.setOnQueryTextListener(searchListener)
        }

        menuSearch.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                for (item in items) {
                    item.isVisible = false
                }
                val activity = activity as? BaseActivity
                if(activity != null && activity.supportActionBar != null) {
                    activity.hideTitle()
                }
                return true
            }

            // Collapsing rebuilds the top bar from the current URL, and updateTopbar runs
            // updateMenuForUrl, which makes the items hidden on expand visible again where the URL
            // calls for them.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                val activity = activity as? BaseActivity
                if(activity != null && activity.supportActionBar != null) {
                    activity.getToolbarContainer().visibility = View.VISIBLE
                    activity.resetTopbar()
                    updateTopbar(canNavigateBack(), webviewWrapper.getUrl()?: "")
                }
                return true
            }
        })
    }

    open fun getOnPageStartedListener(): ((String) -> Unit)? = onPageStartedListener

    open val searchListener: SearchView.OnQueryTextListener =
        object : SearchView.OnQueryTextListener {
            // A submitted query navigates to the search results; a null query does nothing.
            override fun onQueryTextSubmit(query: String?): Boolean {
                query?.let {
                    NavigationHelper.navigate(findNavController(), WebViewNavigation.searchResults(query))
                }
                return true
            }

            // Typing is ignored; only a submitted query navigates.
            override fun onQueryTextChange(searchQuery: String?): Boolean = true
        }

    /**
     * Clears the action bar title so that it does not carry over to the next screen.
     */
    override fun onStop() {
        super.onStop()
        val activity = activity as? AppCompatActivity
        activity?.supportActionBar?.title = null
    }

    /**
     * Its result is passed as the isWebview flag of updateTopbar, so a page with back history gets
     * the up-arrow layout.
     */
    open fun canNavigateBack(): Boolean = webviewWrapper.hasBackHistory()

    fun hideMenuItems(){
        if(::menuAddFavorite.isInitialized){
            menuAddFavorite.isVisible = false
            menuRemoveFavortie.isVisible = false
            menuShare.isVisible = false
            menuSearch.isVisible = false
            menuFavoriteOverview.isVisible = false
        }
    }

    /** A page started loading: the top bar and menu follow [url]. */
    fun updatePageState(hasBackHistory: Boolean, url: String) = updateTopbar(hasBackHistory, url)

    /** A page failed: its menu items go. */
    fun handlePageFailed() = hideMenuItems()

    /**
     * Handles four cases in order. With the error view showing, every item is hidden. On a
     * favorites page, search and the favorites overview sit in the bar. On a web search URL, every
     * item is hidden. Otherwise share is shown, the add and remove items follow
     * updateFavoriteIcons, and search and the overview move to the overflow list.
     */
    private fun updateMenuForUrl(url: String) {
        if(webviewWrapper.isErrorViewVisible()){
            hideMenuItems()
            return
        }

        val navigationData = WebDestination.resolve(context, url, devMenuStorage)
        val isFavorite = navigationData?.isFavorite() ?: false
        // A null answer counts as not being a search URL.
        val showTopBar = WebDestination.isWebSearchUrl(context, url)?: false


        if(::menuSearch.isInitialized) {
            if (isFavorite) {
                menuAddFavorite.isVisible = false
                menuRemoveFavortie.isVisible = false
                menuShare.isVisible = false
                menuSearch.isVisible = true
                menuFavoriteOverview.isVisible = true
                menuFavoriteOverview.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                menuSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
            } else {
                if (showTopBar) {
                    menuAddFavorite.isVisible = false
                    menuRemoveFavortie.isVisible = false
                    menuShare.isVisible = false
                    menuSearch.isVisible = false
                    menuFavoriteOverview.isVisible = false
                    menuFavoriteOverview.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                    menuSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                }else{
                    updateFavoriteIcons(url)
                    menuShare.isVisible = true
                    menuFavoriteOverview.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                    menuSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
                }
            }
        }
    }

    /**
     * Builds a fresh TrackingWebViewClient with the current web view consent on each call, and
     * assigns all callbacks before loadPage so that the first page's events are already handled.
     */
    protected open fun setupWebView(url: String) {
        webviewWrapper.apply {
            client =
                TrackingWebViewClient(
                    consentHandler.getWebViewConsent(),
                    viewModel,
                    trackingInterface,
                )

            // A page start and a page finish both rebuild the top bar, and the wrapper's
            // back-history flag decides between the web layout and the default layout.
            onNewPageStarted = { newUrl, hasBackHistory ->
                updateTopbar(hasBackHistory, newUrl)
                getOnPageStartedListener()?.invoke(newUrl)

            }

            onNewPageLoaded = { newUrl, hasBackHistory ->
                updateTopbar(hasBackHistory, newUrl)
                pageLoadedListener?.invoke(newUrl)
            }

            // Switches the bottom navigation tab that matches the chosen error option; the labeled
            // return skips this when the activity is not a BaseActivity or has no bottom
            // navigation.
            onErrorViewClick = click@{ selection ->
                val bottomNav = (activity as? BaseActivity)?.bottomNavigationView() ?: return@click

                val menuItemId =
                    when (selection) {
                        WebviewErrorSelection.MAGAZIN -> {
                            // Magazine mode is stored before the tab changes.
                            storageHandler.setMagazineMode(true)
                            R.id.nav_graph_magazine
                        }
                        WebviewErrorSelection.BACKGROUND -> R.id.bottom_menu_item_background
                        WebviewErrorSelection.ABOUT_US -> R.id.bottom_menu_item_about_us
                    }

                bottomNav.selectedItemId = menuItemId
            }
            onPageFailed = {
                hideMenuItems()
            }

            loadPage(url, viewModel)
        }

        // Tells the error view whether offline URLs and offline magazines are available.
        webviewWrapper.bindErrorView(viewModel.hasOfflineUrls, viewModel.hasOfflineMagazines)
    }

    /**
     * Makes [wrapper] the web view of this screen; call it before [loadUrl] or [reloadUrl].
     */
    protected fun setupWebView(wrapper: WebviewWrapper) {
        webviewWrapper = wrapper
    }

    /**
     * Loads [url], or the page this screen's type showed last, with its back stack.
     */
    open fun loadUrl(url: String) = restoreOrLoadUrl(url)

    /**
     * Loads [url] afresh, leaving the saved back stack of this screen's type aside.
     */
    fun reloadUrl(url: String) = setupWebView(url)

    /**
     * If a back stack is saved for webviewType, its top entry is popped and loaded, and the rest
     * becomes the wrapper's history. For example, a stack holding A under B loads B and leaves A
     * to go back to. With no saved stack, defaultUrl is loaded.
     */
    fun restoreOrLoadUrl(defaultUrl: String) {
        viewModel.getBackstack(webviewType)?.let {
            val url = it.pop()
            webviewWrapper.currentBackstack = it
            setupWebView(url)
        } ?: setupWebView(defaultUrl)
    }

    /**
     * Each favorite action is tracked before the view model is changed, and nothing happens when
     * the wrapper has no URL. The super result is returned for every item, including the ones
     * handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.webview_menu_add_favorite -> {
                webviewWrapper.getUrl()?.let { url ->
                    trackingInterface.trackEvent(TrackingConstants.Event.WebsiteFavorite.Selected(trackingId(url)))

                    // The name is the page title up to the first "|", so "Match report | Magazine"
                    // becomes "Match report " with its trailing space kept; a title with no "|" is
                    // used whole.
                    val favorite = Favorite.create(url, webviewWrapper.getTitle().split("|")[0],webviewWrapper.getOgImageUrl())
                    viewModel.addFavorite(favorite)
                }
            }
            R.id.webview_menu_favorite_overview -> {
                NavigationHelper.navigate(findNavController(), WebViewNavigation.favoriteOverview(webviewType?: WebviewType.ANY))
            }
            R.id.webview_menu_remove_favorite -> {
                webviewWrapper.getUrl()?.let { url ->
                    trackingInterface.trackEvent(TrackingConstants.Event.WebsiteFavorite.Unselected(trackingId(url)))

                    // Removal uses the same favoriteId of the parsed URL that updateFavoriteIcons
                    // looks for in recentUrls.
                    viewModel.removeFavorite(favoriteId(Uri.parse(url)))
                }
            }
            R.id.webview_menu_share -> {
                webviewWrapper.getUrl()?.let { url ->
                    startActivity(shareText(url, webviewWrapper.getTitle()))
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With isWebview true, the toolbar container is hidden, the up arrow and title are shown, and
     * the title is toolbarTitle only on a web search URL (empty by default), otherwise null. With
     * false, the container comes back and the activity resets its top bar.
     */
    open fun updateTopbar(
        isWebview: Boolean,
        url: String,
        toolbarTitle: String = "",
    ) {
        updateMenuForUrl(url)
        (activity as? BaseActivity)?.let { activity ->
            activity.supportActionBar?.let { actionBar ->
                if (isWebview) {
                    activity.getToolbarContainer().visibility = View.GONE
                    actionBar.setDisplayShowHomeEnabled(true)
                    actionBar.setDisplayShowTitleEnabled(true)
                    actionBar.setDisplayHomeAsUpEnabled(true)

                    val showTopBar = WebDestination.isWebSearchUrl(context,url)?: false
                    if (showTopBar) {
                        actionBar.title = toolbarTitle
                    }else{
                        actionBar.title = null
                    }
                } else {
                    activity.getToolbarContainer().visibility = View.VISIBLE
                    actionBar.setDisplayHomeAsUpEnabled(false)
                    actionBar.setDisplayShowHomeEnabled(false)
                    actionBar.setDisplayShowTitleEnabled(false)
                    actionBar.setDisplayHomeAsUpEnabled(false)
                    activity.resetTopbar()
                }
            }
        }
    }

    /**
     * Enabled from the start. With back history, the wrapper loads from the view model; without
     * it, the navigation pop is posted to the view's queue so that it runs after the current back
     * dispatch, and nothing happens if the view is already gone.
     */
    private val onBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val canGoBack = webviewWrapper.hasBackHistory()
                if (canGoBack) {
                    webviewWrapper.loadFromViewModel(viewModel)
                } else {
                    view?.post {
                        findNavController().popBackStack()
                    }
                }
            }
        }

    /**
     * On a favorites page nothing changes. Otherwise the page counts as a favorite when any recent
     * entry's url equals its favoriteId; then remove is shown and add is hidden, or the reverse.
     */
    private fun updateFavoriteIcons(url: String){
        var isFavorite = WebDestination.resolve(context, url, devMenuStorage)?.isFavorite() ?: false

        if (::menuAddFavorite.isInitialized && !isFavorite) {
            isFavorite = favoriteId(Uri.parse(url)).let { id -> recentUrls.asSequence().any { it.url == id } }
            menuAddFavorite.isVisible = !isFavorite
            menuRemoveFavortie.isVisible = isFavorite
        }
    }

    /**
     * Empty until the view model's first emission, so until then a page shows the add item.
     */
    private var recentUrls: List<Favorite> = emptyList()

    /**
     * Rebuilds the top bar on every return, because onPause cleared it; the layout depends on
     * whether the wrapper has back history.
     */
    override fun onResume() {
        super.onResume()
        val parentActivity = activity as? BaseActivity
        parentActivity?.setBottomBarEnabled(true)
        updateTopbar(canNavigateBack(), webviewWrapper.getUrl()?: "")
    }

    /**
     * Clears the top bar and turns off the bottom bar, then stores the current URL together with
     * the wrapper's back stack under webviewType for restoreOrLoadUrl. Nothing is stored while the
     * wrapper has no URL.
     */
    override fun onPause() {
        super.onPause()
        (activity as? BaseActivity)?.let { baseActivity ->
            baseActivity.clearTopbarState()
            baseActivity.setBottomBarEnabled(false)
        }
        webviewWrapper.getUrl()?.let { url ->
            viewModel.pushUrl(webviewType, webviewWrapper.currentBackstack, url)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops the updates once the view is destroyed; each
        // emission refreshes the favorite icons for the current URL, or for "" when there is none.
        viewModel.getRecentUrls().observe(viewLifecycleOwner) { favorites ->
            recentUrls = favorites
            updateFavoriteIcons(webviewWrapper.getUrl() ?: "")
        }
    }

    /**
     * Gives the base class the back handler defined above.
     */
    override fun getOnBackPressedCallback(): OnBackPressedCallback = onBackPressedCallback

    override fun getTrackingBridge(): TrackingConnectorInterface? = trackingBridge
}
