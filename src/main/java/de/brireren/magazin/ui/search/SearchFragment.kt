/*
 * Shows search results for the search type and term passed as navigation arguments, and opens a
 * magazine detail page when a result is tapped. Once the view exists, it tracks the screen, starts
 * the view model search and observes the returned resource. Each resource is passed on to the
 * state recycler, which draws loading, content, empty or error states. The binding is set in
 * onCreateView, so nothing that touches it may run before that.
 */
package de.brireren.magazin.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import de.brireren.common.data.ItemData
import de.brireren.common.tracking.TrackingScreen
import de.brireren.common.util.Resource
import de.brireren.common.util.NavigationHelper
import de.brireren.data.viewmodels.SearchViewModel
import de.brireren.magazin.databinding.FragmentSearchBinding
import de.brireren.magazin.ui.base.BaseFragment
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction

@AndroidEntryPoint(BaseFragment::class)
class SearchFragment : Hilt_SearchFragment() {

    override val shouldShowBottomNav = true

    private val args: SearchFragmentArgs by navArgs()
    lateinit var binding: FragmentSearchBinding
    private val viewModel: SearchViewModel by viewModels()
    /**
     * A single observer instance, so every emitted resource takes the same path into the recycler
     * through bindResource.
     */
    private val resourceObserver = Observer<Resource<*>> { bindResource(it) }

    private fun bindResource(resource: Resource<*>) {
        binding.stateRecycler.resource = resource
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackScreen(TrackingScreen.Search(args.title))

        // Observing with viewLifecycleOwner stops updates when the view is destroyed, even if the
        // fragment itself is kept.
        viewModel.searchInMagazine(args.searchType, args.searchTerm).observe(viewLifecycleOwner, resourceObserver)

        // Only ItemClick actions navigate; any other GridClickAction is ignored.
        binding.stateRecycler.clickListener = {
            if (it is GridClickAction.ItemClick) {
                // The cast assumes item click data is always ItemData; any other type throws
                // ClassCastException.
                val searchResult = it.data as ItemData
                // Expects pageNumbers to be non-empty; otherwise this
                // throws instead of navigating.
                val action = SearchNavigation.actionToDetail(searchResult.searchHit.magazineId, searchResult.searchHit.pageNumbers[0])
                NavigationHelper.navigate(findNavController(), action)
            }
        }

    }

}
