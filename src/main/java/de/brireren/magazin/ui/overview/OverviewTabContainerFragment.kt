/*
 * Hosts the overview pager and connects it to the activity's shared TabLayout and to an options
 * menu with search and an offline filter. The offline preference lives in
 * storageHandler.displayForOfflineUse. Its observer re-attaches the tab mediator and decides which
 * filter menu item is visible, and the filter dialog writes the preference back. Page selections
 * go to pageSelectedCallback for screen tracking. onCreateView must run first, because the menu,
 * dialog and pager code all read rootBinding.
 */
package de.brireren.magazin.ui.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import de.brireren.common.tracking.TrackingScreen
import de.brireren.common.util.NavigationHelper
import de.brireren.data.storage.StorageHandler
import de.brireren.magazin.R
import de.brireren.magazin.databinding.OfflineFilterDialogBinding
import de.brireren.magazin.databinding.OverviewTabContainerBinding
import de.brireren.magazin.ui.base.BaseActivity
import de.brireren.magazin.ui.base.BaseFragment
import javax.inject.Inject

@AndroidEntryPoint(BaseFragment::class)
class OverviewTabContainerFragment : Hilt_OverviewTabContainerFragment() {

    /**
     * Assigned in onCreateView, so any earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var rootBinding: OverviewTabContainerBinding

    /**
     * Both menu item fields stay null until onCreateOptionsMenu runs, so earlier observer calls
     * skip them through the safe calls.
     */
    private var onlineMenuItem: MenuItem? = null
    private var offlineMenuItem: MenuItem? = null
    private var offlineOnly = false
    /**
     * Kept so that attachTabLayout and onDestroyView can detach the current mediator before
     * replacing it or tearing down the view.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    val isOfflineOnly: Boolean
        get() = offlineOnly

    @Inject
    lateinit var storageHandler: StorageHandler

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Without this flag neither onCreateOptionsMenu nor onOptionsItemSelected is called for
        // this fragment.
        setHasOptionsMenu(true)
        (activity as? BaseActivity)?.disableTransition()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.overview_menu, menu)

        val searchItem = menu.findItem(R.id.action_suche_xml)
        val onlineItem = menu.findItem(R.id.action_filter_online_xml)
        val offlineItem = menu.findItem(R.id.action_filter_offline_xml)
        val searchView = searchItem.actionView as androidx.appcompat.widget.SearchView
        searchView.queryHint = getString(R.string.suchbegriff_eingeben)
        searchView.setOnQueryTextListener(searchListener)
        // Removes the default width cap, so the expanded search field can span the toolbar.
        searchView.maxWidth = Int.MAX_VALUE
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // Both filter items are hidden while search is expanded, and collapsing restores
                // exactly one of them through updateMenuItems.
                onlineMenuItem?.isVisible = false
                offlineMenuItem?.isVisible = false
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                updateMenuItems()
                return true
            }
        })

        this.onlineMenuItem = onlineItem
        this.offlineMenuItem = offlineItem

        // The observer may already have fired while the items were still null, so the current
        // preference is applied here as well.
        updateMenuItems()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootBinding = OverviewTabContainerBinding.inflate(inflater, container, false)
        return rootBinding.root
    }

    private fun showOfflineDialog() {
        // A preference that has not been loaded yet (null) counts as online-only.
        val offline: Boolean = storageHandler.displayForOfflineUse.value ?: false

        val bindingDialog = OfflineFilterDialogBinding.inflate(LayoutInflater.from(requireContext()))

        AlertDialog.Builder(rootBinding.root.context, R.style.AlertDialogStyle)
            .setView(bindingDialog.root)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                storageHandler.setDisplayForOfflineUse(bindingDialog.checkOffline.isChecked)
                dialog.cancel()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
            .setTitle(R.string.offline_filter_title)
            .create()
            .show()
        // The checkboxes are preset after show(). Only checkOffline is read on OK, so with
        // offline=true that box starts checked and OK stores true unless the user unchecks it.
        bindingDialog.checkOnline.isChecked = !offline
        bindingDialog.checkOffline.isChecked = offline
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The filter dialog opens only on the first page; on any other page the tap just falls
            // through to super.onOptionsItemSelected.
            R.id.action_filter_online_xml -> if (rootBinding.viewPager.currentItem == 0) {
                showOfflineDialog()
            }

            R.id.action_filter_offline_xml -> if (rootBinding.viewPager.currentItem == 0) {
                showOfflineDialog()
            }

        }

        // The result of super is returned for every item, including the filter items handled
        // above.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootBinding.viewPager.adapter = ContainerAdapter(this)

        registerPageListener()

        // Because the observer is bound to viewLifecycleOwner, LiveData delivers the current value
        // once the view starts, which performs the first attachTabLayout.
        storageHandler.displayForOfflineUse
            .observe(viewLifecycleOwner, offlineFilterObserver)
    }

    /**
     * Maps a pager position to its tracking screen through OverviewTabs. The when covers only
     * Magazine and Bookmarks.
     */
    private val pageSelectedCallback: (Int) -> Unit = { position ->
        val tab = OverviewTabs.of(position)
        val tabChangeScreen: TrackingScreen =
            when (tab) {
                OverviewTabs.Magazine -> TrackingScreen.Magazin
                OverviewTabs.Bookmarks -> TrackingScreen.Vormerkungen
            }

        if (currentScreen() != tabChangeScreen) {
            // Tracking only on a change avoids logging the same screen twice, for example when the
            // first page is selected again after setup.
            trackScreen(tabChangeScreen)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The TabLayout belongs to the activity, so it is detached and hidden here rather than
        // left showing for the next fragment.
        tabLayoutMediator?.detach()
        (activity as? BaseActivity)?.tabLayout?.visibility = View.GONE
    }

    /**
     * With offlineOnly=true, the Magazine position gets the download title and every other
     * position uses its titleResId. With false, every tab uses its titleResId.
     */
    private fun attachTabLayout(offlineOnly: Boolean) {
        (activity as? BaseActivity)?.tabLayout?.let { tabs ->
            tabLayoutMediator?.detach()
            tabLayoutMediator = TabLayoutMediator(
                tabs,
                rootBinding.viewPager
            ) { tab, position ->
                if (position == OverviewTabs.Magazine.position && offlineOnly) {
                    tab.text = rootBinding.root.context.getString(R.string.cd_navigate_download_title)
                } else {
                    tab.text = rootBinding.root.context.getString(OverviewTabs.of(position).titleResId)
                }
            }.apply { attach() }
            tabs.visibility = View.VISIBLE
        }
    }

    private val offlineFilterObserver: (Boolean) -> Unit = { offline ->
        attachTabLayout(offline)

        onlineMenuItem?.isVisible = !offline
        offlineMenuItem?.isVisible = offline
    }

    private val searchListener =
        object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            // A null query returns false and leaves handling to the SearchView. Otherwise the text
            // is passed to the search destination.
            override fun onQueryTextSubmit(query: String?): Boolean {
                query?.let {
                    NavigationHelper.navigate(findNavController(), OverviewDirections.actionOverviewToSearch(it))
                    return true
                }
                return false
            }

            // Returning true consumes every keystroke, so typing alone triggers nothing.
            override fun onQueryTextChange(newText: String?): Boolean = true
        }

    private fun updateMenuItems() {
        val offline: Boolean = storageHandler.displayForOfflineUse.value ?: false

        onlineMenuItem?.isVisible = !offline
        offlineMenuItem?.isVisible = offline
    }

    /**
     * Each call registers another callback. On every page selection the optional onSelected runs
     * before the tracking callback.
     */
    fun registerPageListener(onSelected: (() -> Unit)? = null) {
        rootBinding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    onSelected?.invoke()
                    pageSelectedCallback.invoke(position)
                }
            }
        )
    }
}
