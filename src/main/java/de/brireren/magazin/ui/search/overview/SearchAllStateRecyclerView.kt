/*
 * Shows a search result list whose look follows the Resource assigned to it: content, loading, an
 * empty-search message or an error. Assigning resource runs setState, and the adapter passes its
 * clicks on to whatever clickListener is set at the time of the click.
 */
package de.brireren.magazin.ui.search.overview

import android.content.Context
import android.util.AttributeSet
import de.brireren.common.data.AnyDataItem
import de.brireren.common.util.Resource
import de.brireren.magazin.R
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.custom.recycler.list.ListStateRecyclerView

class SearchAllStateRecyclerView(constext: Context, attrs: AttributeSet?) :
    ListStateRecyclerView(constext, attrs) {

    override var clickListener: ((GridClickAction) -> Unit)? = null
    /**
     * The initial value is written straight to the backing field without the setter, so nothing is
     * drawn until the first assignment.
     */
    override var resource: Resource<*> = Resource.Error.ResourceEmpty
        set(value) {
            field = value
            setState(field)
        }

    /**
     * The listener is read at click time, so one set after construction still gets clicks; while
     * it is null, clicks are dropped.
     */
    private val adapter = SearchResultAdapter {
        clickListener?.invoke(it)
    }

    init {
        setAdapter(adapter)
    }

    override fun setState(state: Resource<*>) {
        if (state is Resource.ForcedUpdate) {
            adapter.submitItems(state.data as List<AnyDataItem>)
            showContent()
        } else if (state is Resource.Loading) {
            showLoading()
        } else if (state is Resource.Error) {
            // An empty result gets its own message and icon; any other Error goes to displayError.
            if (state is Resource.Error.ResourceEmpty) {
                showEmptyState(R.string.search_all_empty, R.drawable.ic_empty_search)
            } else
                displayError(state)
        }
    }
}
