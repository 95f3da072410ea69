/*
 * Renders a search Resource in a list: assigning resource calls setState, which fills the adapter
 * and shows content, shows loading, or shows the empty or error view. Adapter clicks go out
 * through clickListener, which is read on each click.
 */
package de.brireren.magazin.ui.search

import android.content.Context
import android.util.AttributeSet
import de.brireren.common.data.ItemData
import de.brireren.common.util.Resource
import de.brireren.magazin.R
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.custom.recycler.list.ListStateRecyclerView

class SearchStateRecyclerView(
    constext: Context,
    set: AttributeSet?
) : ListStateRecyclerView(constext, set) {

    private var clickHandler: ((GridClickAction) -> Unit)? = null

    override var clickListener: ((GridClickAction) -> Unit)?
        get() = clickHandler
        set(value) {
            clickHandler = value
        }

    /**
     * The initial ResourceEmpty value does not run the setter, so nothing is drawn until the first
     * assignment.
     */
    override var resource: Resource<*> = Resource.Error.ResourceEmpty
        set(value) {
            field = value
            setState(value)
        }

    /**
     * Because clickListener is read at click time, a listener set after construction still gets
     * clicks; while it is null, clicks are dropped.
     */
    private val searchAdapter = SearchAdapter {
        clickListener?.invoke(it)
    }

    init {
        // Initializers run in declaration order, so searchAdapter already exists when this block
        // runs.
        setAdapter(searchAdapter)
    }

    override fun setState(resource: Resource<*>) {
        when (resource) {
            is Resource.ForcedUpdate -> {
                @Suppress("UNCHECKED_CAST")
                searchAdapter.setItems(resource.data as List<ItemData>)
                showContent()
            }

            is Resource.Loading -> {
                showLoading()
            }

            is Resource.Error -> {
                // Only ResourceEmpty gets the search-specific empty view; every other error goes
                // to displayError.
                when (resource) {
                    is Resource.Error.ResourceEmpty -> showEmptyState(
                        R.string.search_empty,
                        R.drawable.ic_empty_search
                    )

                    else -> displayError(resource)
                }
            }
        }
    }
}
