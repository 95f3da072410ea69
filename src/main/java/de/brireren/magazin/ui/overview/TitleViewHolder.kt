package de.brireren.magazin.ui.overview

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.CategoryItem
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction

/**
 * A title row (layout item_title) of the grouped lists of the magazine tab: shows the value of its
 * [CategoryItem]; a tap reports [GridClickAction.ItemClick].
 */
class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(item: AnyDataItem, clickListener: (GridClickAction) -> Unit) {
        (itemView as TextView).text = (item.item as? CategoryItem)?.value
        itemView.setOnClickListener { clickListener(GridClickAction.ItemClick(item)) }
    }
}
