/*
 * Maps each row's DataType to a view type, inflates item_bookmark for ITEM rows and item_title for
 * every other type, then binds each holder by its class. Clicks go unchanged to the listener given
 * to the constructor; this adapter does not interpret them.
 */
package de.brireren.magazin.ui.overview.bookmarks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.BookmarkItem
import de.brireren.magazin.R
import de.brireren.magazin.ui.custom.recycler.grid.ClickDiffAdapter
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.overview.TitleViewHolder
import java.io.File

/**
 * Adapter of the bookmarks of all issues: a title row for each issue and a cell with the rendered
 * page for each bookmark. A tap on a row reports [GridClickAction.ItemClick], a long press on a
 * bookmark [GridClickAction.ItemLongClick].
 */
class BookmarkAdapter(clickListener: (GridClickAction) -> Unit) : ClickDiffAdapter(clickListener) {

    /**
     * The row's DataType value is also the view type, so onCreateViewHolder can recover the type
     * with fromValue; a row that is not an AnyDataItem makes the cast throw.
     */
    override fun getItemViewType(position: Int): Int = (getItem(position) as AnyDataItem).type.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type other than ITEM, titles included, gets a title row.
        return when (AnyDataItem.DataType.fromValue(viewType)) {
            AnyDataItem.DataType.ITEM -> BookmarkViewHolder(inflater.inflate(R.layout.item_bookmark, parent, false))
            else -> TitleViewHolder(inflater.inflate(R.layout.item_title, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) as AnyDataItem
        // Holders are matched by class; a holder of any other class is left unbound.
        when (holder) {
            is BookmarkViewHolder -> holder.bind(item, clickListener)
            is TitleViewHolder -> holder.bind(item, clickListener)
        }
    }

    /** A bookmark: the rendered page and its number. */
    class BookmarkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = ViewCompat.requireViewById(view, R.id.bookmark_page_image)
        private val number: TextView = ViewCompat.requireViewById(view, R.id.bookmark_page_number)

        fun bind(item: AnyDataItem, clickListener: (GridClickAction) -> Unit) {
            // Returns without binding when the payload is not a BookmarkItem.
            val bookmark = item.item as? BookmarkItem ?: return
            // The rendered page is read from its local file.
            Glide.with(image).load(File(bookmark.page.localPath)).into(image)
            number.text = itemView.context.getString(R.string.bookmark_page, bookmark.page.number)
            itemView.setOnClickListener { clickListener(GridClickAction.ItemClick(item)) }
            itemView.setOnLongClickListener {
                clickListener(GridClickAction.ItemLongClick(item))
                // Returning true consumes the long press, so no tap follows it.
                true
            }
        }
    }
}
