/*
 * Switches a grid between a magazine list, a loading view and an error view, based on a Resource.
 * Assigning resource calls setState, which animates the change and sets which of the three views
 * is visible. ForcedUpdate also hands the list to the adapter. Assigning stateAdapter attaches it
 * and installs a span lookup, so title and info rows fill a whole row and magazine items take one
 * column.
 */
package de.brireren.magazin.ui.overview.magazin

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import de.brireren.common.data.AnyDataItem
import de.brireren.common.util.Resource
import de.brireren.magazin.ui.custom.recycler.grid.ClickDiffAdapter
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.custom.recycler.grid.GridStateRecyclerView

class MagazineOverviewStateRecyclerView(constext: Context, attrs: AttributeSet?) :
    GridStateRecyclerView<Resource<*>>(constext, attrs) {

    var onRetryClickListener: (() -> Unit)? = null
    override var clickListener: ((GridClickAction) -> Unit)? = null

    /**
     * A null value skips both setAdapter and applySpanSizeLookup.
     */
    override var stateAdapter: ClickDiffAdapter? = null
        set(value) {
            field = value
            field?.let {
                setAdapter(it)
                applySpanSizeLookup()
            }
        }

    /**
     * Starts as Loading, and every assignment reruns setState, even when the value is the same.
     */
    override var resource: Resource<*> = Resource.Loading
        set(value) {
            field = value
            setState(value)
        }

    /**
     * Has an effect only when the layout manager is a GridLayoutManager. For example, with
     * spanCount 3 a TITLE row gets span 3 and an ITEM gets 1. With no adapter, every position gets
     * 1.
     */
    override fun applySpanSizeLookup() {
        (recyclerView.layoutManager as? GridLayoutManager)?.let { manager ->
            manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = stateAdapter?.let { adapter ->
                    when (AnyDataItem.DataType.fromValue(adapter.getItemViewType(position))) {
                        AnyDataItem.DataType.TITLE, AnyDataItem.DataType.INFO -> manager.spanCount
                        AnyDataItem.DataType.ITEM -> 1
                    }
                } ?: 1
            })
        }
    }

    override fun setState(resource: Resource<*>) {
        // Started before the visibility changes below, so the switch between list, loading and
        // error views is animated.
        TransitionManager.beginDelayedTransition(this)
        when (resource) {
            is Resource.ForcedUpdate<*> -> {
                // The list is shown and the loading and error views are hidden in the same step.
                stateAdapter?.submitList(resource.data as List<AnyDataItem>?)
                recyclerView.visibility = View.VISIBLE
                loadingBinding.root.visibility = View.GONE
                errorBinding.root.visibility = View.GONE
            }
            is Resource.Loading -> {
                recyclerView.visibility = View.GONE
                loadingBinding.root.visibility = View.VISIBLE
                errorBinding.root.visibility = View.GONE
            }
            is Resource.Error -> displayError(resource, onRetryClickListener)
        }
    }

}
