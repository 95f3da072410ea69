package de.brireren.magazin.ui.tab.pages

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.MagazinePage
import de.brireren.magazin.ui.custom.recycler.grid.ClickDiffAdapter
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction

/**
 * The pages grid: one cell per [MagazinePage] of the submitted list; a tap reports
 * [GridClickAction.ItemClick] with the page.
 */
class PagesAdapter(clickListener: (GridClickAction) -> Unit) : ClickDiffAdapter(clickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PageViewHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val page = getItem(position) as MagazinePage
        (holder as PageViewHolder).bind(AnyDataItem(page.id, AnyDataItem.DataType.ITEM, page), clickListener)
    }
}
