/*
 * Wraps each hit in an ITEM row and binds every row through the single SearchHitViewHolder type.
 */
package de.brireren.magazin.ui.search

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.ItemData
import de.brireren.magazin.ui.custom.recycler.grid.ClickDiffAdapter
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction

/**
 * The hits of a search in one issue, one [SearchHitViewHolder] row each.
 */
class SearchAdapter(clickListener: (GridClickAction) -> Unit) : ClickDiffAdapter(clickListener) {

    /**
     * Each call submits a whole new list, with the hit's id as the row id.
     */
    fun setItems(items: List<ItemData>) =
        submitList(items.map { AnyDataItem(it.searchHit.id, AnyDataItem.DataType.ITEM, it) })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = SearchHitViewHolder(parent)

    /**
     * Only one holder type is ever created, so both casts hold for every row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as SearchHitViewHolder).bind(getItem(position) as AnyDataItem, clickListener)
}
