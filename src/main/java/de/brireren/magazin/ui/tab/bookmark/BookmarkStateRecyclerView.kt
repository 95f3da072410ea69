/*
 * Displays a magazine's bookmarks in a grid that changes its state each time a new resource is
 * assigned. The setter passes the value to setState, which animates the change and picks a
 * loading, empty, error or content view. Content is sorted by page number and given to a
 * BookmarkAdapter. Item clicks from the adapter go to whatever clickListener holds at the moment
 * of the click.
 */
package de.brireren.magazin.ui.tab.bookmark

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import de.brireren.common.data.BookmarkItem
import de.brireren.common.util.Resource
import de.brireren.magazin.R
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.custom.recycler.grid.GridRecyclerView

class BookmarkStateRecyclerView(context: Context, attrs: AttributeSet?) : GridRecyclerView<Resource<List<BookmarkItem>>>(context, attrs) {

    /**
     * The initial Loading value bypasses the setter, so setState runs only on the first
     * assignment.
     */
    override var resource: Resource<List<BookmarkItem>> = Resource.Loading
        set(value) {
            field = value
            setState(value)
        }

    override var clickListener: ((clickAction: GridClickAction) -> Unit)? = null

    /**
     * The lambda reads clickListener at each click, so a listener set after construction still
     * receives events.
     */
    private val adapter = BookmarkAdapter {
        clickListener?.invoke(it)
    }

    init {
        setAdapter(this.adapter)
    }

    override fun setState(resource: Resource<List<BookmarkItem>>) {

        // Animates the visibility changes that the show and error calls below make.
        TransitionManager.beginDelayedTransition(this)
        // A resource that matches none of these branches leaves the view as it was.
        when {
            resource is Resource.ForcedUpdate -> {
                // An empty update shows the same empty state as Resource.Error.ResourceEmpty.
                if (resource.data.isEmpty()) {
                    showEmptyState(R.string.magazine_bookmarks_empty, R.drawable.ic_empty_bookmarks)
                } else {

                    showContent()
                    // Pages 12, 3 and 7 are shown as 3, 7, 12. sortedWith is stable, so equal page
                    // numbers keep their incoming order.
                    adapter.submitList(resource.data.sortedWith(BookmarkStateRecyclerView.BookmarkItemComparator()))

                }
            }
            resource is Resource.Loading -> showLoading()
            resource is Resource.Error -> {
                when (resource) {
                    is Resource.Error.ResourceEmpty -> {
                        showEmptyState(R.string.magazine_bookmarks_empty, R.drawable.ic_empty_bookmarks)
                    }
                    else ->
                        displayError(resource)
                }

            }
        }
    }


    internal class BookmarkItemComparator : Comparator<BookmarkItem> {
        override fun compare(lhs: BookmarkItem, rhs: BookmarkItem): Int {
            return compareValues(lhs.page.number, rhs.page.number)
        }
    }
}
