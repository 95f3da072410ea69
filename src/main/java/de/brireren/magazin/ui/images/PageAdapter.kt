package de.brireren.magazin.ui.images

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import de.brireren.common.data.DataItem
import de.brireren.magazin.R
import de.brireren.magazin.ui.custom.ZoomableImageView

/**
 * The pages of the image pager: each image of [items] in a [ZoomableImageView], the downloaded
 * file if there is one, else the remote image, loaded for [fragment].
 */
class PageAdapter(private val fragment: Fragment, private val items: List<DataItem>) :
    RecyclerView.Adapter<PageAdapter.PageViewHolder>() {

    class PageViewHolder(val imageView: ZoomableImageView) : RecyclerView.ViewHolder(imageView)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder =
        PageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_image_page, parent, false) as ZoomableImageView)

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val image = items[position]
        Glide.with(fragment).load(image.localPath ?: image.url).into(holder.imageView)
    }
}
