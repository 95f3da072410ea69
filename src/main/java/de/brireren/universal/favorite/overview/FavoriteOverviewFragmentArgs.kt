package de.brireren.universal.favorite.overview

import android.os.Bundle
import androidx.navigation.NavArgs
import de.brireren.data.storage.webview.WebviewType

/**
 * Safe Args of the favorites overview destination (fragment_favorite_overview in nav_graph_main).
 *
 * @property type The web screen the overview was opened from; back returns to it
 */
data class FavoriteOverviewFragmentArgs(
    val type: WebviewType = WebviewType.ANY,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putSerializable("type", this.type)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): FavoriteOverviewFragmentArgs {
            bundle.setClassLoader(FavoriteOverviewFragmentArgs::class.java.classLoader)
            val type: WebviewType = if (bundle.containsKey("type")) bundle.getSerializable("type") as WebviewType else WebviewType.ANY
            return FavoriteOverviewFragmentArgs(type)
        }
    }
}
