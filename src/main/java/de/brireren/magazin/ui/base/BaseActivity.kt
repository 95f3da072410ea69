package de.brireren.magazin.ui.base

import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.tabs.TabLayout
import de.brireren.common.storage.BasicStorage
import de.brireren.magazin.ui.SearchFilterButton
import javax.inject.Inject

/**
 * The activity the screens run in. The subclass binds the views of its layout (root, top bar with
 * the logo, bottom navigation, navigation host, shared tab layout, search filter button); the
 * screens change them through the members here, and [MainViewModel]'s navigation events and UI
 * state reach them through the observers the subclass registers.
 */
open class BaseActivity : AppCompatActivity() {

    @Inject
    lateinit var basicStorage: BasicStorage

    private val viewModel: MainViewModel by viewModels()

    private lateinit var rootLayout: View
    private lateinit var bottomNavigation: BottomNavigationView
    private lateinit var logoFrameLayout: View
    private lateinit var toolbar: Toolbar
    private lateinit var navHostContainer: View
    private var tabs: TabLayout? = null
    private var searchFilterButton: SearchFilterButton? = null

    private val dates = MutableLiveData<Pair<Long, Long>>()

    /**
     * The date range of the search, start and end in epoch milliseconds (-1 for an open bound).
     * [setupSearchBar] emits the stored range, and each range picked with the search filter button
     * follows.
     */
    val searchDates: LiveData<Pair<Long, Long>>
        get() = dates

    /** The tab layout under the top bar; a screen with tabs attaches its pager and shows it. */
    val tabLayout: TabLayout?
        get() = tabs

    fun setRootLayout(view: View) {
        rootLayout = view
    }

    fun setBottomNavigationView(view: BottomNavigationView) {
        bottomNavigation = view
    }

    fun setLogoFrameLayout(view: View) {
        logoFrameLayout = view
    }

    fun setToolbar(view: Toolbar) {
        toolbar = view
    }

    fun setNavHostContainer(view: View) {
        navHostContainer = view
    }

    fun setTabLayout(view: TabLayout) {
        tabs = view
    }

    fun setSearchFilterButton(view: SearchFilterButton) {
        searchFilterButton = view
    }

    fun contentView(): View = rootLayout

    fun bottomNavigationView(): BottomNavigationView = bottomNavigation

    /** The logo in the top bar. */
    fun getToolbarContainer(): View = logoFrameLayout

    fun mainViewModel(): MainViewModel = viewModel

    /** Puts the action bar (set by the subclass) in the state the tabs start with. */
    fun setupActionBar() = resetTopbar()

    /** The top bar of a tab: the logo, no title, no up arrow, no search filter. */
    fun resetTopbar() {
        clearTopbarState()
        logoFrameLayout.visibility = View.VISIBLE
        searchFilterButton?.visibility = View.GONE
    }

    /** Clears what a screen set on the action bar: its title and the up arrow. */
    fun clearTopbarState() {
        supportActionBar?.apply {
            title = null
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(false)
        }
    }

    /** Hides the logo and the title, so that an expanded search field has the top bar. */
    fun hideTitle() {
        logoFrameLayout.visibility = View.GONE
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * [visible]: the top bar shows the screen's title and the up arrow in place of the logo; else
     * it is reset to the tab's top bar.
     */
    fun setTopbarVisible(visible: Boolean) {
        if (visible) {
            logoFrameLayout.visibility = View.GONE
            supportActionBar?.apply {
                setDisplayShowTitleEnabled(true)
                setDisplayHomeAsUpEnabled(true)
            }
        } else {
            resetTopbar()
        }
    }

    fun setActionBarVisible(visible: Boolean) = viewModel.setActionBarVisible(visible)

    fun setBottomBarEnabled(enabled: Boolean) = viewModel.setBottomBarEnabled(enabled)

    fun setImageViewerActive(active: Boolean) = viewModel.setImageViewerActive(active)

    /** Stops the layout from animating its changes, e.g. the tab layout appearing. */
    fun disableTransition() {
        (rootLayout as? ViewGroup)?.layoutTransition = null
    }

    /**
     * Shows the search filter button, whose tap picks the search's date range, and emits the
     * stored range on [searchDates].
     */
    fun setupSearchBar() {
        val button = searchFilterButton ?: return
        button.visibility = View.VISIBLE
        button.setOnClickListener {
            val picker = MaterialDatePicker.Builder.dateRangePicker().build()
            picker.addOnPositiveButtonClickListener { range ->
                setSearchDates(range.first ?: -1L, range.second ?: -1L)
            }
            picker.show(supportFragmentManager, SEARCH_DATES_PICKER)
        }
        setSearchDates(basicStorage.getSearchFilterDateFrom(), basicStorage.getSearchFilterDateTo())
    }

    private fun setSearchDates(start: Long, end: Long) {
        basicStorage.setSearchFilterDateFrom(start)
        basicStorage.setSearchFilterDateTo(end)
        searchFilterButton?.setActiveState(start != -1L || end != -1L)
        dates.value = Pair(start, end)
    }

    /** Shows the logo and the up arrow as the screen navigated to asks. */
    fun navigationObserver() = Observer<MainViewModel.NavigationEvent> { event ->
        logoFrameLayout.isVisible = event.toolbarEnabled
        supportActionBar?.setDisplayHomeAsUpEnabled(event.showsBackButton)
    }

    /** Shows the bottom navigation as the screen navigated to asks. */
    fun eventObserver() = Observer<MainViewModel.NavigationEvent> { event ->
        viewModel.setBottomBarEnabled(event.showsNavigation)
    }

    /** Shows the bottom navigation and the top bar as the UI state says. */
    fun uiObserver() = Observer<MainViewModel.UiState> { state ->
        bottomNavigation.isVisible = state.bottomBarEnabled && !state.imageViewerActive
        toolbar.isVisible = state.actionBarVisible
    }

    /** Hides the screen's content while it is loading. */
    fun stateObserver() = Observer<MainViewModel.UiState> { state ->
        navHostContainer.isInvisible = state.loading
    }

    companion object {
        private const val SEARCH_DATES_PICKER = "search_dates"
    }
}
