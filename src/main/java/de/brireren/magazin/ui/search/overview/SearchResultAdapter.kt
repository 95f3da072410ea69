/*
 * Shows titles of issues and their search hits mixed in one flat list. The row's DataType value
 * doubles as the view type, so onCreateViewHolder builds the title layout for TITLE and a
 * SearchHitViewHolder for any other type. onBindViewHolder then picks by the holder class it
 * receives, handing hits the click listener given to the constructor.
 */
package de.brireren.magazin.ui.search.overview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.CategoryItem
import de.brireren.magazin.R
import de.brireren.magazin.ui.custom.recycler.grid.ClickDiffAdapter
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.search.SearchHitViewHolder

/**
 * The hits of a search in all issues: a title row per issue ([AnyDataItem.DataType.TITLE] with a
 * [CategoryItem]) followed by its hits ([SearchHitViewHolder] rows).
 */
class SearchResultAdapter(clickListener: (GridClickAction) -> Unit) : ClickDiffAdapter(clickListener) {

    /**
     * Keeps no view references; binding casts its item view straight to a TextView, so the root of
     * item_search_title has to be a TextView.
     */
    private class TitleViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_search_title, parent, false)
    )

    /**
     * Passes the list on to submitList unchanged.
     */
    fun submitItems(items: List<AnyDataItem>) = submitList(items)

    /**
     * Every submitted item must be an AnyDataItem, else this cast throws a ClassCastException.
     */
    override fun getItemViewType(position: Int): Int = (getItem(position) as AnyDataItem).type.value

    /**
     * Any type other than TITLE, including unexpected ones, gets a hit holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == AnyDataItem.DataType.TITLE.value) TitleViewHolder(parent) else SearchHitViewHolder(parent)

    /**
     * A title row must carry a CategoryItem: for example, a TITLE row whose CategoryItem value is
     * "Spring" shows "Spring" as its whole text.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = getItem(position) as AnyDataItem
        when (holder) {
            is SearchHitViewHolder -> holder.bind(row, clickListener)
            else -> (holder.itemView as TextView).text = (row.item as CategoryItem).value
        }
    }
}
