/*
 * Shows favorite overview items in a list and switches between content, loading and empty views
 * according to the Resource it is given. Assigning resource stores it and passes it to setState,
 * which fills the adapter only for a non-empty ForcedUpdate. Item clicks from the adapter and
 * touches caught by the ItemTouchHelper both end in clickListener. The touch path wraps the item
 * at the touched position as GridClickAction.Item. clickListener is read on each event, so it can
 * be set after construction, and events are dropped while it is null.
 */
package de.brireren.universal.favorite.overview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ItemTouchHelper
import de.bundesliga.magazin.R
import de.brireren.common.util.Resource
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.custom.recycler.list.ListRecyclerView
import de.brireren.magazin.ui.custom.recycler.touch.RecyclerTouchCallback

class FavoriteOverviewStateRecyclerView(
    constext: Context,
    set: AttributeSet?
) : ListRecyclerView<Resource<List<FavoriteOverviewItem>>>(constext, set) {

    /**
     * The initializer assigns the backing field directly, so setState does not run for this
     * starting value.
     */
    override var resource: Resource<List<FavoriteOverviewItem>> = Resource.Error.ResourceEmpty
        set(value) {
            field = value
            setState(value)
        }

    override val paddingRes = R.dimen.list_recycler_view_favorite_padding

    override var clickListener: ((GridClickAction) -> Unit)? = null

    /**
     * The lambda reads clickListener when a click arrives, not when the adapter is built.
     */
    private val adapter = FavoriteOverviewAdapter {
        clickListener?.invoke(it)
    }

    init {
        setAdapter(adapter)

        // The callback's argument is used as a position into adapter.items, so it must match the
        // list most recently passed to setItems.
        val callback = RecyclerTouchCallback {
            clickListener?.invoke(GridClickAction.Item(adapter.items[it]))
        }

        ItemTouchHelper(callback).attachToRecyclerView(recyclerView)
    }

    override fun setState(resource: Resource<List<FavoriteOverviewItem>>) {
        // Only ForcedUpdate carries data here. A Resource subtype other than these three leaves
        // the view in its current state.
        if (resource is Resource.ForcedUpdate) {
            // An empty list shows the same empty view as an Error, and the adapter keeps its
            // previous items.
            if (resource.data.isNotEmpty()) {
                adapter.setItems(resource.data)
                showContent()
            } else {
                showEmpty(R.string.favorite_overview_empty,
                    R.drawable.ic_favorite, R.color.empty_favorite)
            }
        } else if (resource is Resource.Loading) {
            showLoading()
        } else if (resource is Resource.Error) {
            showEmpty(R.string.favorite_overview_empty,
                R.drawable.ic_favorite, R.color.empty_favorite)
        }
    }
}
