/*
 * Runs a search for the query passed in the navigation arguments, shows each result state the view
 * model emits in the search recycler view, and turns taps on search hits into navigation to the
 * details screen. onCreateView must run first, because it fills the lateinit binding that the
 * observer and the click listener both use. Observing starts in onViewCreated and is tied to the
 * view's lifecycle, so emissions reach the binding only while the view exists.
 */
package de.brireren.magazin.ui.search.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.ItemData
import de.brireren.common.tracking.TrackingScreen
import de.brireren.common.util.Resource
import de.brireren.common.util.NavigationHelper
import de.brireren.data.viewmodels.SearchViewModel
import de.brireren.magazin.R
import de.brireren.magazin.databinding.SearchAllBinding
import de.brireren.magazin.ui.base.BaseFragment
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction

@AndroidEntryPoint(BaseFragment::class)
class SearchAllFragment : Hilt_SearchAllFragment() {

    private lateinit var binding: SearchAllBinding
    override val showTopBar = true
    override val trackingScreen: TrackingScreen = TrackingScreen.Default
    private val args by navArgs<SearchAllArgs>()
    private val viewModel by viewModels<SearchViewModel>()

    /**
     * Kept in a field so one observer instance serves every emission; each Resource goes to the
     * recycler's resource setter, which redraws content, loading, empty or error state.
     */
    private val resourceObserver = Observer<Resource<*>> { resource ->
        bindResource(resource)
    }

    private fun bindResource(resource: Resource<*>) {
        binding.searchAllRecyclerView.resource = resource
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SearchAllBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The search starts each time a view is created, and observation ends with that view
        // rather than with the fragment.
        viewModel.search(args.query).observe(viewLifecycleOwner, resourceObserver)

        // Only ItemClick actions whose item has type ITEM and whose payload is ItemData lead
        // anywhere; any other action, type or payload is ignored without feedback.
        binding.searchAllRecyclerView.clickListener = { action ->
            when (action) {
                is GridClickAction.ItemClick -> {
                    val item = action.item
                    if (item.type == AnyDataItem.DataType.ITEM) {
                        when (val data = item.item) {
                            is ItemData -> {
                                // The first entry of pageNumbers must exist,
                                // otherwise this throws.
                                val directionsToDetails =
                                    SearchAllDirections.actionToDetails(
                                        data.searchHit.magazineId,
                                        data.searchHit.pageNumbers[0]
                                    )
                                NavigationHelper.navigate(
                                    findNavController(), directionsToDetails, NavOptions.Builder().apply {
                                        // Pops the back stack up to and including the
                                        // R.id.fragment_search_all destination, so Back from
                                        // details does not return to it.
                                        setPopUpTo(R.id.fragment_search_all, true)
                                    }.build()
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
