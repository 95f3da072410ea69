package de.brireren.magazin.ui.search

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.ItemData
import de.brireren.magazin.R
import de.brireren.magazin.ui.custom.HighlightTextView
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction

/**
 * A search hit row: the hit's page and its text around the searched term, which is highlighted.
 * A tap reports [GridClickAction.ItemClick] with the row.
 */
class SearchHitViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_search_hit, parent, false)
) {
    private val page: TextView = itemView.requireViewById(R.id.search_hit_page)
    private val text: HighlightTextView = itemView.requireViewById(R.id.search_hit_text)

    fun bind(row: AnyDataItem, clickListener: (GridClickAction) -> Unit) {
        val hit = row.item as ItemData
        page.text = itemView.context.getString(R.string.search_hit_page, hit.searchHit.pageNumbers.first())
        text.showHighlight(hit.query, hit.searchHit.text)
        itemView.setOnClickListener { clickListener(GridClickAction.ItemClick(row)) }
    }
}
