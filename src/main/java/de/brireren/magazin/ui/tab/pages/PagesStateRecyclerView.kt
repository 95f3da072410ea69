/*
 * Turns a Resource of magazine pages into one of four displays: loading, empty, error or the
 * sorted page grid. Assigning resource stores it and calls setState, which animates the visibility
 * changes. Clicks from the adapter are forwarded to whatever clickListener holds at click time.
 */
package de.brireren.magazin.ui.tab.pages

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import de.brireren.common.data.MagazinePage
import de.brireren.common.util.Resource
import de.brireren.magazin.R
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.custom.recycler.grid.GridRecyclerView

class PagesStateRecyclerView(constext: Context, attributeSet: AttributeSet?) :
    GridRecyclerView<Resource<List<MagazinePage>>>(constext,attributeSet) {

    /**
     * The lambda reads clickListener on each click, so a listener set after construction is still
     * used; while it is null, clicks are dropped.
     */
    private val adapter = PagesAdapter {
        clickListener?.invoke(it)
    }

    override var clickListener: ((GridClickAction) -> Unit)? = null

    /**
     * A property initializer does not run the custom setter, so setState is not called until the
     * first assignment.
     */
    override var resource: Resource<List<MagazinePage>> = Resource.Loading
        set(value) {
            field = value
            setState(value)
        }

    class ItemComparator : Comparator<MagazinePage> {
        override fun compare(first: MagazinePage, second: MagazinePage): Int {
            // Pages are ordered by ascending id; compareValues places null ids before non-null
            // ones.
            return compareValues(first.id, second.id)
        }
    }

    override fun setState(resource: Resource<List<MagazinePage>>) {
        // This must run before the visibility changes below so that the changes are animated.
        TransitionManager.beginDelayedTransition(rootBinding.root)
        // Resource variants not matched below leave the current view state unchanged.
        when(resource) {
            is Resource.ForcedUpdate -> {
                val pages = resource.data

                // An empty list shows the empty state without submitting anything, so the adapter
                // keeps its previous items.
                if (pages.isEmpty()) {
                    showEmptyState(
                        titleToDisplay = R.string.magazine_pages_empty,
                        imageToDisplay = R.drawable.ic_empty_pages
                    )
                } else {
                    adapter.submitList(pages.sortedWith(ItemComparator()))
                    recyclerView.visibility = View.VISIBLE
                    loadingBinding.root.visibility = View.GONE
                    emptyBinding.root.visibility = View.GONE
                }
            }
            is Resource.Loading -> {
                recyclerView.visibility = View.GONE
                loadingBinding.root.visibility = View.VISIBLE
                emptyBinding.root.visibility = View.GONE
            }
            is Resource.Error -> {
                displayError(resource)
            }
            else -> {
                // ignore
            }
        }
    }

    init {
        // The init block runs after the property initializers above it, so adapter is already
        // built when it is attached here.
        setAdapter(adapter)
    }
}
