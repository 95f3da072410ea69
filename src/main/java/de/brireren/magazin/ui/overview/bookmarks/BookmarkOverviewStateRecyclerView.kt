/*
 * Provides a grid recycler that turns a Resource holding the bookmark rows into one visible state:
 * loading, content, empty or error. The fragment assigns resource, and its setter calls setState
 * to switch the screen. Clicks from the BookmarkAdapter are forwarded through clickListener. A
 * span lookup makes title and info rows fill a whole grid row.
 */
package de.brireren.magazin.ui.overview.bookmarks

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.AnyDataItem.DataType
import de.brireren.common.util.Resource
import de.brireren.magazin.R
import de.brireren.magazin.ui.custom.recycler.grid.ClickDiffAdapter
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.custom.recycler.grid.GridStateRecyclerView

class BookmarkOverviewStateRecyclerView(
    constext: Context, attrs: AttributeSet?
): GridStateRecyclerView<Resource<List<AnyDataItem>>>(
    constext, attrs
 ){
    companion object{
        private fun BookmarkOverviewStateRecyclerView.adapter(): BookmarkAdapter = bookmarkAdapter
    }

    /**
     * The adapter callback reads this at click time, so a listener assigned after construction
     * still receives clicks.
     */
    override var clickListener: ((GridClickAction) -> Unit)? = null
    private val bookmarkAdapter = BookmarkAdapter {
        clickListener?.invoke(it)
    }

    /**
     * Hands the same adapter instance to the base class.
     */
    override var stateAdapter: ClickDiffAdapter = bookmarkAdapter

    /**
     * An initializer does not run the setter, so no state is applied until the first assignment.
     */
    override var resource: Resource<List<AnyDataItem>> = Resource.Loading
        set(value){
            field = value
            setState(field)
        }


    init{
        setAdapter(bookmarkAdapter)
        // Only applies when the layout manager is a GridLayoutManager; otherwise span sizes are
        // left unchanged.
        setupSpanLookup()
    }

    override fun setupSpanLookup() {
        val lm = (recyclerView.layoutManager as? GridLayoutManager)
        if (lm != null) {
            // Titles and info rows take the full width, bookmark items a single cell
            lm.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With spanCount 3, a title fills the whole row while bookmarks sit three per
                    // row.
                    return when (DataType.fromValue(adapter().getItemViewType(position))) {
                        DataType.INFO, DataType.TITLE -> lm.spanCount
                        DataType.ITEM -> 1
                    }
                }
            }
        }
    }

    override fun setState(resource: Resource<List<AnyDataItem>>) {

        // Animates whatever layout changes the state switch below makes.
        TransitionManager.beginDelayedTransition(this)
        when (resource) {
            is Resource.ForcedUpdate -> {
                // An empty ForcedUpdate shows the same empty state as ResourceEmpty and submits
                // nothing to the adapter.
                if(resource.data.isEmpty()){
                    showEmptyState(R.string.bookmark_overview_empty, R.drawable.ic_empty_bookmarks)
                }else{
                    adapter().submitList(resource.data)
                    showContent()
                }
            }
            is Resource.Loading -> showLoading()
            is Resource.Error -> {
                // Only ResourceEmpty gets the bookmark-specific empty screen; every other error
                // goes to displayError.
                when (resource){
                    is Resource.Error.ResourceEmpty -> showEmptyState(R.string.bookmark_overview_empty, R.drawable.ic_empty_bookmarks)
                    else -> displayError(resource)
                }
            }
        }

    }

}
