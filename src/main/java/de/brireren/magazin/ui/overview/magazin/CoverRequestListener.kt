package de.brireren.magazin.ui.overview.magazin

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide listener of a cover load: tells [callback] whether the cover came and from where. Glide
 * still shows the result itself.
 *
 * @param callback receives the outcome of the load
 */
class CoverRequestListener(private val callback: CoverLoadCallback) : RequestListener<Drawable> {

    /**
     * Outcome of a cover load.
     */
    interface CoverLoadCallback {
        /** The cover was loaded from [dataSource] (the name of Glide's [DataSource]). */
        fun onSuccess(dataSource: String)

        /** The cover at [url] could not be loaded. */
        fun onFailure(url: String?)
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        callback.onFailure(model?.toString())
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        callback.onSuccess(dataSource.name)
        return false
    }
}
