package de.brireren.magazin.ui.images.overview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.DataItem
import de.brireren.magazin.R
import de.brireren.magazin.ui.custom.recycler.grid.ClickDiffAdapter
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction

/**
 * The images of an issue as grid cells, the downloaded file if there is one, else the remote
 * image. A tap reports [GridClickAction.ItemClick] with a row whose id is the image's id.
 */
class ImagesOverviewAdapter(clickListener: (GridClickAction) -> Unit) : ClickDiffAdapter(clickListener) {

    private class ImageViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false)
    )

    fun submitItems(items: List<DataItem>) = submitList(items.map { AnyDataItem(it.id, AnyDataItem.DataType.ITEM, it) })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ImageViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = getItem(position) as AnyDataItem
        val image = row.item as DataItem
        Glide.with(holder.itemView).load(image.localPath ?: image.url).into(holder.itemView as ImageView)
        holder.itemView.setOnClickListener { clickListener(GridClickAction.ItemClick(row)) }
    }
}
