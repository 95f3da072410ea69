/*
 * Routes Glide's URL-based image loading through an OkHttp client from Network.createHttpClient;
 * Glide picks up this annotated module when it starts.
 */
package de.brireren.network.api.images

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import de.brireren.common.storage.DevMenuStorage
import de.brireren.network.api.Network
import java.io.InputStream

@GlideModule
class CustomGlideModule : AppGlideModule() {
    /**
     * replace drops Glide's default loaders for GlideUrl to InputStream before adding this one, so
     * those fetches no longer go through the built-in loader.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)

        // Load Glide URLs through the app's own OkHttp client.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(Network.createHttpClient(DevMenuStorage(context)))
        )
    }
}
