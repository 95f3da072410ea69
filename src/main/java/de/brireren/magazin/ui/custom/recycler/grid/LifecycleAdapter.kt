/*
 * Lets grid view holders follow both list scrolling and an owner's lifecycle. An observer added to
 * the owner's lifecycle at construction sends start, stop and destroy to the LifecycleViewHolder
 * instances on screen. Window attach and detach start and stop single holders as they scroll in
 * and out. The observer reaches holders only through the RecyclerView stored on attach and cleared
 * on detach, so owner events outside that span reach no holder.
 */
package de.brireren.magazin.ui.custom.recycler.grid

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brireren.magazin.ui.custom.recycler.grid.viewholder.LifecycleViewHolder

abstract class LifecycleAdapter(val lifecycle: LifecycleOwner, clickListener: (GridClickAction) -> Unit, callback: DiffUtil.ItemCallback<Any>) : ClickDiffAdapter(clickListener, callback) {

    /**
     * Set only between onAttachedToRecyclerView and onDetachedFromRecyclerView; each observer
     * callback copies it to a local and does nothing while it is null.
     */
    private var recyclerView: RecyclerView? = null

    init {
        // Forwards the owner's lifecycle events to the view holders currently shown
        lifecycle.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                val recyclerView = this@LifecycleAdapter.recyclerView
                if (recyclerView != null && recyclerView.layoutManager is GridLayoutManager) {
                    val first = (recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                    val last = (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                    // Both ends are -1 when no item is visible, so the loop runs only for real
                    // positions; for example, first 3 and last 8 start positions 3 to 8, and
                    // holders of other types are skipped.
                    if (first >= 0 && first <= last)
                        for (position in first..last) {
                            (recyclerView.findViewHolderForAdapterPosition(position) as? LifecycleViewHolder)?.onStart()
                        }
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                val recyclerView = this@LifecycleAdapter.recyclerView
                if (recyclerView != null)
                    // Stop and destroy walk the attached child views rather than a visible range,
                    // so they work with any layout manager.
                    for (position in 0 until recyclerView.childCount) {
                        recyclerView.getChildAt(position)?.let { child ->
                            (recyclerView.getChildViewHolder(child) as? LifecycleViewHolder)?.onStop()
                        }
                    }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                val recyclerView = this@LifecycleAdapter.recyclerView
                if (recyclerView != null)
                    for (position in 0 until recyclerView.childCount) {
                        recyclerView.getChildAt(position)?.let { child ->
                            (recyclerView.getChildViewHolder(child) as? LifecycleViewHolder)?.onDestroy()
                        }
                    }
            }
        })
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Per-holder start and stop come from window attach and detach, which follow scrolling rather
     * than owner events.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? LifecycleViewHolder)?.onStart()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? LifecycleViewHolder)?.onStop()
    }
}
