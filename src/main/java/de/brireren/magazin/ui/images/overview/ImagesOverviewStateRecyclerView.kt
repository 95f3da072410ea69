package de.brireren.magazin.ui.images.overview

import android.content.Context
import android.util.AttributeSet
import de.brireren.common.util.Resource2
import de.brireren.magazin.AppConstants
import de.brireren.magazin.AppIds2
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.custom.recycler.grid.GridRecyclerView

class ImagesOverviewStateRecyclerView(constext: Context, set: AttributeSet?) :
    GridRecyclerView(constext, set) {
    /**
     * The lambda reads clickListener on each click, so a listener set after construction still
     * applies.
     */
    private val imagesAdapter = ImagesOverviewAdapter { clickListener?.invoke(it) }

    override var clickListener: ((GridClickAction) -> Unit)? = null

    override var resource: Resource2 = Resource2.Loading
        set(value) {
            field = value
            setState(resource)
        }

    init {
        adapter = imagesAdapter
    }

    /**
     * Used as an expression, this when must cover every Resource2 case.
     */
    override fun setState(resource: Resource2) = when (resource) {
        is Resource2.ForcedUpdate -> {
            // An empty list shows the empty state and leaves the adapter's previous items in
            // place.
            if (resource.items.isEmpty()) showEmptyState(
                AppIds2.emptyImages,
                AppConstants.emptyImages
            ) else {
                imagesAdapter.submitItems(resource.items)
                showContent()
            }
        }
        is Resource2.Loading -> showLoading()
        is Resource2.Error -> displayError(resource)
    }
}
