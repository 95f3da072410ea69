package de.brireren.magazin.ui.custom.recycler.touch

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import de.brireren.common.data.AnyDataItem

/**
 * Swipe to remove: a row swiped to either side is handed to [onSwiped] by its adapter position.
 * Title rows cannot be swiped, and rows cannot be moved.
 *
 * @param onSwiped receives the adapter position of the swiped row
 */
class RecyclerTouchCallback(private val onSwiped: (Int) -> Unit) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (viewHolder.itemViewType == AnyDataItem.DataType.TITLE.value) 0
        else super.getSwipeDirs(recyclerView, viewHolder)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) onSwiped(position)
    }
}
