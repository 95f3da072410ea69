package de.brireren.magazin.ui.custom.recycler.grid.viewholder

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import de.brireren.common.data.AnyDataItem
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction

/**
 * A grid cell: the [parent] frame is the row's view and holds the [child] content, which is added
 * to it when it has no parent yet.
 *
 * @param T type of the bound items
 */
abstract class GridItemViewHolder<T>(parent: ViewBinding, child: ViewBinding) :
    LifecycleViewHolder(parent.root) {

    init {
        if (child.root !== parent.root && child.root.parent == null) {
            (parent.root as? ViewGroup)?.addView(child.root)
        }
    }

    /**
     * Shows [item]. A tap on the cell reports [GridClickAction.ItemClick], a long press
     * [GridClickAction.ItemLongClick], when the item is an [AnyDataItem].
     */
    open fun bind(item: T, clickListener: (GridClickAction) -> Unit) {
        val row = item as? AnyDataItem ?: return
        itemView.setOnClickListener { clickListener(GridClickAction.ItemClick(row)) }
        itemView.setOnLongClickListener {
            clickListener(GridClickAction.ItemLongClick(row))
            true
        }
    }
}
