package de.brireren.network.api.images

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.a
import de.brireren.network.api.NetworkingModule
import java.io.InputStream

class CustomGlildeModule: a() {
    override fun a(context: Context, glide: Glide, registry: Registry) {
        super.a(context, glide, registry)
        // Loads of GlideUrl models into InputStream go through the shared NetworkingModule OkHttp
        // client.
        registry.r(GlideUrl::class.java /**GlideURL*/, InputStream::class.java, OkHttpUrlLoader.Factory(NetworkingModule.okHttpClientInstance))
    }
}
