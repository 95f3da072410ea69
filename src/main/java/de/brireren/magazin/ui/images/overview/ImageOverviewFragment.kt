/*
 * Shows the images of one magazine as a grid and opens a single image when a grid item is tapped.
 * onCreateView inflates the binding, which must happen before onViewCreated because the binding is
 * lateinit. onViewCreated then records a screen event, observes the magazine's images and passes
 * each emitted value to the recycler, and registers the click handler.
 */
package de.brireren.magazin.ui.images.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import de.brireren.common.tracking.TrackingScreen.TrackingScreenEvent
import de.brireren.common.util.NavigationHelper
import de.brireren.data.viewmodels.MagazineViewModel
import de.brireren.magazin.databinding.ImageOverviewBinding
import de.brireren.magazin.ui.base.BaseFragment
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction

@AndroidEntryPoint(BaseFragment::class)
class ImageOverviewFragment : Hilt_ImageOverviewFragment() {

    private lateinit var binding: ImageOverviewBinding
    private val viewModel: MagazineViewModel by viewModels()
    /**
     * Supplies magazineId and trackingName, both read in onViewCreated and again inside the click
     * handler.
     */
    private val navArgs: ImageOverviewFragmentArgs by navArgs()

    override fun isBackEnabled() = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ImageOverviewBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen(TrackingScreenEvent(navArgs.trackingName))
        // Observing with viewLifecycleOwner ends updates when the view is destroyed, so the
        // binding is not touched after its view is gone.
        viewModel.getImages(navArgs.magazineId).observe(viewLifecycleOwner) {
            binding.imagesRecycler.resource = it
        }
        binding.imagesRecycler.clickListener = {
            if (it is GridClickAction.ItemClick) {
                NavigationHelper.navigate(
                    findNavController(),
                    ImageOverviewFragmentDirections.actionToImage(
                        navArgs.magazineId,
                        it.item.id,
                        true
                    )
                )
            }
        }
    }
}
