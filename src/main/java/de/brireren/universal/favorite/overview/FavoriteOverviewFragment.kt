/*
 * Lists the favorites from WebViewModel.getRecentUrls in a grid, with a title row in front. The
 * top bar is visible only between onStart and onStop. Tapping a favorite navigates to the detail
 * screen with its URL, and removing one passes its id to the view model. A back press leaves the
 * overview for the screen named by the type navigation argument and drops the overview from the
 * back stack.
 */
package de.brireren.universal.favorite.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import de.bundesliga.magazin.R
import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.AnyDataItem.DataType
import de.brireren.common.data.CategoryItem
import de.brireren.common.data.Favorite
import de.brireren.common.tracking.TrackingScreen
import de.brireren.common.util.Resource
import de.brireren.common.util.NavigationHelper
import de.brireren.data.storage.webview.WebviewType
import de.brireren.data.viewmodels.WebViewModel
import de.brireren.magazin.ui.base.BaseActivity
import de.brireren.magazin.ui.base.BaseFragment
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.universal.databinding.FavoriteOverviewBinding

@AndroidEntryPoint(BaseFragment::class)
class FavoriteOverviewFragment : Hilt_FavoriteOverviewFragment() {

    private lateinit var binding: FavoriteOverviewBinding

    private val viewModel by viewModels<WebViewModel>()
    val navArgs by navArgs<FavoriteOverviewFragmentArgs>()

    override val showsBackButton = true
    override fun getTrackingBridge() = TrackingScreen.Default

    private var toolbarEnabled = false

    override fun isToolbarEnabled() = toolbarEnabled

    override fun onStart() {
        super.onStart()
        (activity as? BaseActivity)?.setTopbarVisible(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.favorite_overview_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without this call, onCreateOptionsMenu is never invoked and the favorite overview menu
        // is not shown.
        setHasOptionsMenu(true)
        binding = FavoriteOverviewBinding.inflate(inflater)
        return binding.root
    }

    override fun onStop() {
        super.onStop()
        (activity as? BaseActivity)?.setTopbarVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getRecentUrls().observe(viewLifecycleOwner) { urls ->
            if (urls.isEmpty())  {
                binding.favorites.resource = Resource.Error.ResourceEmpty
            } else {
                // Each favorite is wrapped as an ITEM keyed by its id. For example, two favorites
                // give three entries: the title at index 0, then both favorites in their original
                // order.
                binding.favorites.resource = Resource.ForcedUpdate(urls.map {
                    AnyDataItem(it.id, DataType.ITEM, it)
                }.toMutableList().apply {
                    // Inserted after mapping so the header is always first.
                    add(0, AnyDataItem("TITLE", DataType.TITLE, CategoryItem("Title", "Title")))
                })
            }
        }
        binding.favorites.clickListener = { clickAction ->
            when (clickAction) {
                is GridClickAction.ItemClick -> {
                    val payload = clickAction.item.item
                    // The check on the payload type means taps on non-Favorite entries, such as
                    // the title's CategoryItem, do nothing.
                    if (payload is Favorite) NavigationHelper.navigate(findNavController(), FavoriteOverviewDirections.actionDetail(payload.url))
                }
                is GridClickAction.Remove -> {
                    val payload = clickAction.item.item
                    if (payload is Favorite) viewModel.removeFavorite(payload.id)
                }
                else -> {}
            }
        }
    }

    override fun isShowsNavigation() = true

    override fun getOnBackPressedCallback(): OnBackPressedCallback {
        return backPressedCallback
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val builder = NavOptions.Builder()
            // inclusive=true removes this overview itself from the back stack, so going back from
            // the target screen does not return here; saveState=false keeps no saved state for it.
            builder.setPopUpTo(R.id.fragment_favorite_overview, true, false)
            val navOptions = builder.build()
            // Posted to the view's queue and skipped when the view is null.
            view?.post {
                when (navArgs.type) {
                    // HOME, ABOUT and BACKGROUND navigate to their own screens with the pop
                    // options. Any other type uses navigateBack, which ignores navOptions.
                    WebviewType.HOME -> NavigationHelper.navigate(findNavController(), FavoriteOverviewDirections.actionHome(null, true), navOptions)
                    WebviewType.ABOUT -> NavigationHelper.navigate(findNavController(), FavoriteOverviewDirections.actionAbout(true), navOptions)
                    WebviewType.BACKGROUND -> NavigationHelper.navigate(findNavController(), FavoriteOverviewDirections.actionBackground(true), navOptions)
                    else -> NavigationHelper.navigateBack(findNavController())
                }
            }
        }
    }
}
