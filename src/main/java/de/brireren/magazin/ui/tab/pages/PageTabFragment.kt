/*
 * Shows one magazine's pages as a grid. The title and id are read from the fragment arguments, and
 * the title is used for screen tracking. The view model's LiveData for that id feeds each emitted
 * Resource into PagesStateRecyclerView. A click on a grid item opens the pages destination at that
 * page's number. Without an id, no data is loaded and the grid shows an empty error instead.
 */
package de.brireren.magazin.ui.tab.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import dagger.hilt.android.AndroidEntryPoint
import de.brireren.common.data.MagazinePage
import de.brireren.common.tracking.TrackingScreen
import de.brireren.common.util.Resource
import de.brireren.common.util.NavigationHelper
import de.brireren.data.viewmodels.MagazineViewModel
import de.brireren.magazin.R
import de.brireren.magazin.databinding.PagesBinding
import de.brireren.magazin.ui.base.BaseFragment
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.tab.PagesNavigation

@AndroidEntryPoint(BaseFragment::class)
class PageTabFragment : Hilt_PageTabFragment() {

    private lateinit var binding: PagesBinding

    private val viewModel: MagazineViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // No parent is passed here, and the binding is kept in a lateinit field, so onViewCreated
        // and the observer below rely on this assignment having run first.
        binding = PagesBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tracking happens only when a title argument exists; a missing title skips the screen
        // event silently.
        arguments?.getString("magazine-title-argument")?.let {
            trackScreen(TrackingScreen.MagazinePages(it))
        }
        val magazineId = arguments?.getString("magazine-id-argument")
        if (magazineId != null) {
            // Observing with viewLifecycleOwner delivers emissions only while this view exists, so
            // the binding is never touched after the view is torn down.
            viewModel.getMagazineBookmarks(magazineId).observe(viewLifecycleOwner) { resource ->
                binding.pagesRecyclerView.resource = resource
            }

            // Only ItemClick is acted on; every other GridClickAction falls through to Unit.
            binding.pagesRecyclerView.clickListener = { action ->
                when (action) {
                    is GridClickAction.ItemClick -> {
                        // The clicked item's data is cast to MagazinePage, and its number,
                        // together with the captured magazineId, selects the target page.
                        NavigationHelper.navigate(
                            findNavController(),
                            PagesNavigation.MagazineNavigation.toPages(
                                magazineId,
                                (action.data as MagazinePage).number
                            ),
                            navOptions {
                                // Clear the back stack up to and including the pages tab
                                popUpTo(R.id.fragment_magazine_tab_container) {
                                    inclusive = true
                                }
                            }
                        )
                    }
                    else -> Unit
                }
            }
        } else {
            // This reuses the recycler's Error branch, so the missing id is shown through
            // displayError rather than through the empty-list state.
            binding.pagesRecyclerView.resource = Resource.Error.ResourceEmpty
        }
    }
}
