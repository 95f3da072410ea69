/*
 * Makes Glide fetch every image given as a GlideUrl through the app's one OkHttp client from
 * NetworkingModule, replacing Glide's default URL loader for that model.
 */
package de.brireren.network.api.images

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import de.brireren.network.api.NetworkingModule
import java.io.InputStream

class CustomGlildeModule: AppGlideModule() {
    /**
     * Glide calls this while it builds its instance, so the swapped loader applies to all image
     * loads made after that.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        // Loads of GlideUrl models into InputStream go through the shared NetworkingModule OkHttp
        // client.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(NetworkingModule.okHttpClientInstance))
    }
}
