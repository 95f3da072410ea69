/*
 * A grid that shows a Resource of data items as loading, error, empty or filled. Assigning
 * resource calls setState, which chooses the matching state. Adapter clicks are passed on to the
 * clickListener in place at the time of the click.
 */
package de.brireren.magazin.ui.images.overview

import android.content.Context
import android.util.AttributeSet
import de.brireren.common.data.DataItem
import de.brireren.common.util.Resource
import de.brireren.magazin.R
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.custom.recycler.grid.GridRecyclerView

class ImagesOverviewStateRecyclerView(constext: Context, set: AttributeSet?) :
    GridRecyclerView<Resource<List<DataItem>>>(constext, set) {
    /**
     * The lambda reads clickListener on each click, so a listener assigned after construction is
     * still called.
     */
    private val imagesAdapter = ImagesOverviewAdapter { clickListener?.invoke(it) }

    override var clickListener: ((GridClickAction) -> Unit)? = null

    /**
     * The initializer writes the backing field without running the setter, so Loading is not shown
     * until a value is assigned.
     */
    override var resource: Resource<List<DataItem>> = Resource.Loading
        set(value) {
            field = value
            setState(resource)
        }

    init {
        setAdapter(imagesAdapter)
    }

    /**
     * Used as an expression, this when must cover every Resource case.
     */
    override fun setState(resource: Resource<List<DataItem>>) = when (resource) {
        is Resource.ForcedUpdate -> {
            // An empty list shows the empty message and icon instead of submitting the list to the
            // adapter.
            if (resource.data.isEmpty()) showEmptyState(
                R.string.magazine_images_empty,
                R.drawable.ic_empty_images
            ) else {
                imagesAdapter.submitItems(resource.data)
                showContent()
            }
        }
        is Resource.Loading -> showLoading()
        is Resource.Error -> displayError(resource)
    }
}
