/*
 * Binds one grid cell for either a MagazinePage or a BookmarkItem, each wrapped in an AnyDataItem.
 * bind lets GridItemViewHolder do its part first, then takes the page from the bookmark when there
 * is one, writes its number, loads its image from the local file with Glide and shows the remove
 * button only for bookmarks. create inflates item_page for a parent without attaching it.
 */
package de.brireren.magazin.ui.tab.pages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.BookmarkItem
import de.brireren.common.data.MagazinePage
import de.brireren.magazin.R
import de.brireren.magazin.databinding.ItemPageBinding
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.custom.recycler.grid.viewholder.GridItemViewHolder
import java.io.File

/**
 * A cell of the pages and bookmarks grids: the rendered page and its number. A bookmark's cell
 * also has a button that reports [GridClickAction.Remove].
 */
class PageViewHolder(private val binding: ItemPageBinding) : GridItemViewHolder<AnyDataItem>(binding, binding) {

    override fun bind(item: AnyDataItem, clickListener: (GridClickAction) -> Unit) {
        super.bind(item, clickListener)
        // A safe cast, so a plain page yields null here instead of throwing.
        val bookmark = item.item as? BookmarkItem
        // Without a bookmark the item must be a MagazinePage; any other type throws a
        // ClassCastException.
        val page = bookmark?.page ?: item.item as MagazinePage
        binding.pageNumber.text = itemView.context.getString(R.string.magazine_page_number, page.number)
        // The image comes from page.localPath on the device, not from a URL.
        Glide.with(binding.pageImage).load(File(page.localPath)).into(binding.pageImage)
        // Visibility is set on every bind because holders are reused: a cell that last showed a
        // bookmark would otherwise keep its button over a plain page.
        binding.pageRemove.visibility = if (bookmark != null) View.VISIBLE else View.GONE
        // Reports the wrapping AnyDataItem, not the bare bookmark; the listener is set for plain
        // pages too, whose button stays hidden.
        binding.pageRemove.setOnClickListener { clickListener(GridClickAction.Remove(item)) }
    }

    companion object {
        fun create(parent: ViewGroup) =
            PageViewHolder(ItemPageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
