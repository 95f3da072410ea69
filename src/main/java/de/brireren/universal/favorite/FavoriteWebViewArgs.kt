package de.brireren.universal.favorite

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Safe Args of the favorite page destination (fragment_favorite_web_view in nav_graph_main).
 *
 * @property url The favorite's page
 */
data class FavoriteWebViewArgs(
    val url: String,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FavoriteWebViewArgs {
            bundle.setClassLoader(FavoriteWebViewArgs::class.java.classLoader)
            val url: String = requireNotNull(bundle.getString("url")) { "Required argument \"url\" is missing" }
            return FavoriteWebViewArgs(url)
        }
    }
}
