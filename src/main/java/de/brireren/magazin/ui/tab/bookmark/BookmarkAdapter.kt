package de.brireren.magazin.ui.tab.bookmark

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.BookmarkItem
import de.brireren.magazin.ui.custom.recycler.grid.ClickDiffAdapter
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.tab.pages.PageViewHolder

/**
 * The bookmarks grid of an issue: one cell per [BookmarkItem] with its page; a tap reports
 * [GridClickAction.ItemClick], its remove button [GridClickAction.Remove], with the bookmark.
 */
class BookmarkAdapter(clickListener: (GridClickAction) -> Unit) : ClickDiffAdapter(clickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PageViewHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bookmark = getItem(position) as BookmarkItem
        (holder as PageViewHolder).bind(AnyDataItem(bookmark.id, AnyDataItem.DataType.ITEM, bookmark), clickListener)
    }
}
