/*
 * RecyclerView adapter built on ClickDiffAdapter. setItems submits the rows, and getItemViewType
 * takes each row's type value to choose between the title layout and the favourite layout. Only
 * favourite rows are bound. The title row keeps the layout it was inflated with, and a tap on it
 * reports nothing.
 */
package de.brireren.universal.favorite.overview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import de.brireren.common.data.AnyDataItem.DataType
import de.brireren.common.data.Favorite
import de.brireren.magazin.ui.custom.recycler.grid.ClickDiffAdapter
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.universal.databinding.FavoriteOverviewItemBinding
import de.brireren.universal.databinding.FavoriteOverviewTitleBinding

/**
 * The rows of the favorites overview: the title row and the favorites, each with its preview
 * image, title and address. A tap on a favorite reports [GridClickAction.ItemClick].
 */
class FavoriteOverviewAdapter(clickListener: (GridClickAction) -> Unit) : ClickDiffAdapter(clickListener) {

    /** The rows shown. */
    val items: List<FavoriteOverviewItem>
        get() = currentList.filterIsInstance<FavoriteOverviewItem>()

    fun setItems(items: List<FavoriteOverviewItem>) = submitList(items)

    /**
     * Every row must be a FavoriteOverviewItem, or this cast throws a ClassCastException.
     */
    override fun getItemViewType(position: Int): Int = (getItem(position) as FavoriteOverviewItem).type.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than the title's gets the favourite layout.
        return if (viewType == DataType.TITLE.value) {
            TitleViewHolder(FavoriteOverviewTitleBinding.inflate(inflater, parent, false))
        } else {
            FavoriteViewHolder(FavoriteOverviewItemBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Title holders fail the safe cast, so they are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? FavoriteViewHolder)?.bind(getItem(position) as FavoriteOverviewItem, clickListener)
    }

    private class TitleViewHolder(binding: FavoriteOverviewTitleBinding) : RecyclerView.ViewHolder(binding.root)

    private class FavoriteViewHolder(private val binding: FavoriteOverviewItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(row: FavoriteOverviewItem, clickListener: (GridClickAction) -> Unit) {
            // Any row that is not the title must hold a Favorite, or this cast throws.
            val favorite = row.item as Favorite
            // A blank title such as "  " falls back to the url, so the row never shows an empty
            // title.
            binding.favoriteOverviewItemTitle.text = favorite.title.ifBlank { favorite.url }
            binding.favoriteOverviewItemUrl.text = favorite.url
            // An empty imageUrl is replaced by null, so Glide is given a null model instead of an
            // empty address.
            Glide.with(binding.favoriteOverviewItemImage)
                .load(favorite.imageUrl.ifEmpty { null })
                .into(binding.favoriteOverviewItemImage)
            // The listener receives the whole row, not just the Favorite. It is set again on every
            // bind, which replaces the one left by the row the holder showed before.
            binding.root.setOnClickListener { clickListener(GridClickAction.ItemClick(row)) }
        }
    }
}
