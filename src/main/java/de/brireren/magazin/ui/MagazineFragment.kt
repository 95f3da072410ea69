/*
 * Shows one magazine issue as a PDF, with a toolbar menu for bookmarks, search, the page and
 * bookmark tabs, and settings. onViewCreated observes two MagazineViewModel streams, the bookmark
 * list and the magazine details. When the details arrive, the local PDF is opened on an IO
 * coroutine, and the result comes back on the main thread to reveal the view or show an error.
 * Page changes, the bookmark list and orientation changes all end in updateMenuItems, which
 * decides whether the add or the remove bookmark entry is visible. isLandscape decides whether a
 * spread's second page is included and whether hideChrome or showChrome runs.
 */
package de.brireren.magazin.ui

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.progressindicator.CircularProgressIndicator
import dagger.hilt.android.AndroidEntryPoint
import de.brireren.common.data.Bookmark
import de.brireren.common.data.Magazine
import de.brireren.common.error.ErrorDialogHelper
import de.brireren.common.push.OnboardingTrigger
import de.brireren.common.push.PushHandler
import de.brireren.common.tracking.TrackingScreen
import de.brireren.common.util.NavigationHelper
import de.brireren.common.util.Resource
import de.brireren.data.viewmodels.MagazineViewModel
import de.brireren.magazin.R
import de.brireren.magazin.ui.base.BaseFragment
import de.brireren.magazin.ui.rating.RatingManager
import de.brireren.magazin.ui.tab.MagazineTabs
import de.brireren.pdfapi.api.ColorPalette
import de.brireren.pdfapi.api.LinkTarget
import de.brireren.pdfapi.api.OpenResult
import de.brireren.pdfapi.impl.pdf.PDFViewWrapper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The class extends the generated Hilt_MagazineFragment, which extends BaseFragment; the injected
 * fields below are filled through it.
 */
@AndroidEntryPoint(BaseFragment::class)
class MagazineFragment : Hilt_MagazineFragment() {

    @Inject
    lateinit var ratingManager: RatingManager

    @Inject
    lateinit var pushHandler: PushHandler

    /**
     * Copied from the navigation arguments in onViewCreated and used for bookmarks and navigation.
     */
    private lateinit var magazineId: String
    /**
     * Assigned only when the details observer gets a ForcedUpdate result; menu actions and search
     * read it afterwards.
     */
    private lateinit var currentMagazine: Magazine

    private lateinit var rootView: View
    private lateinit var pdfView: PDFViewWrapper
    private lateinit var loadingIndicator: CircularProgressIndicator

    /**
     * Nullable because the menu is built apart from the view; updateMenuItems uses safe calls, so
     * it can run before onCreateOptionsMenu.
     */
    private var addBookmarkItem: MenuItem?=null
    private var removeBookmarkItem: MenuItem?=null

    /**
     * Seeded from the current configuration in onCreate and refreshed in onConfigurationChanged.
     */
    private var isLandscape = false

    private val viewModel: MagazineViewModel by viewModels()
    private val args: MagazineFragmentArgs by navArgs()

    /**
     * Holds the bookmarks of this magazine; while empty, updateMenuItems shows the add entry.
     */
    private var magazinePages: List<Bookmark> = emptyList()

    private val searchListener = object: SearchView.OnQueryTextListener {
        // A submitted query navigates to the search screen.
        override fun onQueryTextSubmit(s: String?): Boolean {
            // A null query is not consumed, so false is returned.
            return if(s!=null){
                NavigationHelper.navigate(findNavController(),
                    MagazineNavigation.directions.search(s,args.magazineId,currentMagazine.title))
                true
            }else{
                false
            }
        }

        // Text changes are consumed without action; only a submitted query navigates.
        override fun onQueryTextChange(newText: String?): Boolean = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.magazine, menu)

        // setOptionalIconsVisible exists only on the AppCompat MenuBuilder, hence the type check
        // before the call.
        if (menu is MenuBuilder) {
            menu.setOptionalIconsVisible(true)
        }

        addBookmarkItem = menu.findItem(R.id.magazine_menu_add_bookmark)
        removeBookmarkItem = menu.findItem(R.id.magazine_menu_remove_bookmark)

        val bookmarks = menu.findItem(R.id.magazine_menu_bookmarks)
        val settings = menu.findItem(R.id.magazine_menu_settings)
        val pages = menu.findItem(R.id.magazine_menu_pages)

        // These five entries are hidden while the search field is expanded and shown again when it
        // collapses; the !! assertions fail here if the menu resource lacks any of them.
        val hiddenItems=listOf(pages!!,settings!!,bookmarks!!,addBookmarkItem!!,removeBookmarkItem!!)

        val searchItem = menu.findItem(R.id.magazine_menu_search)
        val searchView = searchItem.actionView as SearchView
        searchView.queryHint = getString(R.string.magazine_search_hint)
        searchView.setOnQueryTextListener(searchListener)
        // Int.MAX_VALUE removes the SearchView width cap, so the expanded field can span the
        // toolbar.
        searchView.maxWidth = Int.MAX_VALUE
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                hiddenItems.forEach { it.isVisible=false }
                return true
            }
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                hiddenItems.forEach { it.isVisible=true }
                // Collapsing made both the add and the remove entry visible, so updateMenuItems
                // hides the one that does not match the current page.
                updateMenuItems()
                return true
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Without this call onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true)

        rootView = inflater.inflate(R.layout.fragment_magazine, container, false)

        // Callbacks are wired before the view is returned, so page changes and link taps reach
        // this fragment from the start.
        pdfView = rootView.findViewById<PDFViewWrapper>(R.id.magazine_pdf_view)!!.also {
            setupPdfView(it)
            it.navigationCallback = { target -> handleNavigation(target) }
        }

        loadingIndicator = rootView.findViewById(R.id.loading_indicator)!!

        return rootView
    }

    // remember the current page so the document can be reopened there
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.setPageIndex(pdfView.magazinePage)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.magazine_menu_add_bookmark -> {
                activity?.let { ratingManager.requestRating(it,RatingManager.RatingTrigger.ISSUE_OPENED) }

                viewModel.addBookmark(Bookmark.create(currentMagazine.id,pdfView.magazinePage,currentMagazine.title,currentMagazine.season))
                // In landscape with libPage above 0, the following page is bookmarked too: at
                // magazinePage 4, pages 4 and 5 both get a bookmark; at libPage 0 only page 4
                // does.
                if(isLandscape&&pdfView.libPage>0) {
                    viewModel.addBookmark(Bookmark.create(magazineId,pdfView.magazinePage+1,currentMagazine.title,currentMagazine.season))
                }
            }
            R.id.magazine_menu_remove_bookmark -> {
                // Mirrors the add branch, so both bookmarks of a spread are removed together.
                viewModel.removeBookmark(Bookmark.create(magazineId,pdfView.magazinePage,currentMagazine.title,currentMagazine.season))
                if(isLandscape&&pdfView.libPage>0) {
                    viewModel.removeBookmark(Bookmark.create(magazineId,pdfView.magazinePage+1,currentMagazine.title,currentMagazine.season))
                }
            }
            R.id.magazine_menu_pages -> NavigationHelper.navigate(findNavController(),MagazineNavigation.directions.toTab(magazineId,MagazineTabs.Pages.index,currentMagazine.title))
            R.id.magazine_menu_bookmarks -> NavigationHelper.navigate(findNavController(),MagazineNavigation.directions.toTab(magazineId,MagazineTabs.Bookmarks.index,currentMagazine.title))
            R.id.magazine_menu_settings -> NavigationHelper.navigate(findNavController(),MagazineNavigation.directions.toSettings(magazineId,currentMagazine.title))
            else->Unit
        }

        return super.onOptionsItemSelected(item)
    }

    override val allowsBackNavigation= true

    override val allowsSearch= true

    override val hasFocusMode= true

    /**
     * Page and named targets navigate within this magazine, external URLs open through an
     * ACTION_VIEW intent, and unknown targets are logged and shown in a dialog while the screen
     * stays open.
     */
    private fun handleNavigation(target: LinkTarget) {
        when (target) {
            is LinkTarget.Page ->
                NavigationHelper.navigate(findNavController(),MagazineNavigation.directions.toPage(magazineId,target.page))
            is LinkTarget.Named -> NavigationHelper.navigate(findNavController(),MagazineNavigation.directions.toLink(magazineId,target.name))
            is LinkTarget.External -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(target.url))
                rootView.context.startActivity(intent)
            }

            is LinkTarget.Unknown -> {
                Timber.w("Unkown PDF Link url: ${target.url}")
                val error = Resource.Error.UnknownLink(target.url)
                ErrorDialogHelper.showError(error, rootView.context)
            }
        }
    }

    /**
     * Unlike the dialog for unknown links, this one pops the back stack in its callback, so load
     * and open failures leave the magazine screen.
     */
    private fun showError(error: Resource.Error){
        ErrorDialogHelper.showError(error, rootView.context) { findNavController().popBackStack() }
    }

    private fun setupPdfView(view: PDFViewWrapper) {
        // In portrait, entering focus also applies the palette background and leaving it calls
        // restoreToolbar; in landscape only enterFocusMode and exitFocusMode run.
        view.focusCallback = { enabled ->
            if (enabled) {
                enterFocusMode()
                if(!isLandscape)
                    applyPdfBackground(resources.getColor(ColorPalette.BACKGROUND.resId))
            } else {
                exitFocusMode()
                if(!isLandscape)
                    restoreToolbar()
            }
        }
        view.pageChangedCallback = { updateMenuItems() }
        // Starts the view with focus disabled and instant set, so the initial state is applied
        // before any interaction.
        view.onFocusChanged(enabled = false, instant = true)
    }

    private fun updateMenuItems(){
        // Bookmarks match by pageNumber; in landscape with libPage 2, magazinePage 4 and only page
        // 5 bookmarked, the first check is false and the second makes it true.
        var isBookmarked = magazinePages.any { it.pageNumber == pdfView.magazinePage }
        // in landscape the second visible page counts as well
        if(isLandscape&&pdfView.libPage>0&&!isBookmarked) {
            isBookmarked = magazinePages.any { it.pageNumber == pdfView.magazinePage+1 }
        }
        if(isBookmarked) {
            addBookmarkItem?.isVisible = false
            removeBookmarkItem?.isVisible = true
        }else{
            addBookmarkItem?.isVisible = true
            removeBookmarkItem?.isVisible = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Pairs with onStop, which shows the chrome again and exits focus mode.
        if(isLandscape){
            hideChrome()
        }
        if(!pdfView.focusEnabled){
            exitFocusMode()
        }
    }

    override fun onStop() {
        super.onStop()
        if(isLandscape){
            showChrome()
        }
        if(pdfView.focusEnabled){
            exitFocusMode()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        magazineId = args.magazineId
        // A negative argument means no page was requested; null then makes openDocument use
        // viewModel.getPageIndex(), the page saved in onDestroyView. For example, -1 becomes null
        // and the saved page is used.
        val pageIndex:Int?=if(args.pageIndex<0) null else args.pageIndex

        viewModel.getBookmarkState(magazineId).observe(viewLifecycleOwner) {
            magazinePages = it
            updateMenuItems()
        }

        // Only a ForcedUpdate result sets currentMagazine and opens the PDF; results other than
        // Loading and Error are ignored.
        viewModel.getMagazineDetails(magazineId).observe(viewLifecycleOwner) { result ->
            if (result is Resource.Loading) {
                loadingIndicator.show()
            } else if (result is Resource.Error) {
                showError(result)
            } else if (result is Resource.ForcedUpdate) {
                currentMagazine = result.data
                trackScreen(TrackingScreen.Issue(result.data.title))
                val url = result.data.localPath
                if (url != null) {
                    // Opening runs on the IO dispatcher in the view lifecycle scope, which is
                    // cancelled when the view is destroyed; the UI updates are launched back onto
                    // Main.
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        val openResult = pdfView.openDocument(url, pageIndex?:viewModel.getPageIndex())
                        launch(Dispatchers.Main) {
                            if (openResult == OpenResult.Success) {
                                loadingIndicator.hide()
                                pdfView.visibility = View.VISIBLE
                            } else {
                                // The OpenResult is turned into its string form for the error
                                // message.
                                showError(Resource.Error.Open("$openResult"))
                            }
                        }
                    }
                }else{
                    showError(Resource.Error.Message("pdfUrl missing"))
                }
            }
        }
        // Called on every view creation, whether or not the magazine has loaded.
        pushHandler.handleOnboarding(OnboardingTrigger.ISSUE)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // onCreate does not run again when the configuration change is delivered here, so
        // isLandscape is refreshed from newConfig.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE

        if(isLandscape){
            hideChrome()
        }else{
            showChrome()
            // Reapplies the focus background in portrait, matching what focusCallback does when
            // focus is entered in portrait.
            if(pdfView.focusEnabled) {
                applyPdfBackground(resources.getColor(ColorPalette.BACKGROUND.resId))
            }
        }

        // Orientation decides whether the second page counts as bookmarked, so the bookmark
        // entries are recomputed.
        updateMenuItems()
    }
}
