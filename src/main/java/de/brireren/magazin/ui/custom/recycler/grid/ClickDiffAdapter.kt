package de.brireren.magazin.ui.custom.recycler.grid

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.brireren.common.data.AnyDataItem

/**
 * Adapter of the state recycler views: a new list is diffed against the shown one with
 * [callback], and the rows report taps as [GridClickAction]s to [clickListener].
 *
 * @param clickListener receives the actions of the rows
 * @param callback tells rows and their contents apart, [ItemDiff] by default
 */
abstract class ClickDiffAdapter(
    val clickListener: (GridClickAction) -> Unit,
    callback: DiffUtil.ItemCallback<Any> = ItemDiff
) : ListAdapter<Any, RecyclerView.ViewHolder>(callback) {

    /**
     * Rows of [AnyDataItem]s are the same row when their ids match, other rows when they are
     * equal; contents are the same when the rows are equal.
     */
    object ItemDiff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            if (oldItem is AnyDataItem && newItem is AnyDataItem) oldItem.id == newItem.id
            else oldItem == newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }
}
