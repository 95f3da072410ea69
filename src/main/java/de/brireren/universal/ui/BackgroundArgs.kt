package de.brireren.universal.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Safe Args of the background destination (bottom_menu_item_background in nav_graph_main).
 *
 * @property forceReload Reloads the page instead of restoring it
 */
data class BackgroundArgs(
    val forceReload: Boolean = false,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("forceReload", this.forceReload)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BackgroundArgs {
            bundle.setClassLoader(BackgroundArgs::class.java.classLoader)
            val forceReload: Boolean = if (bundle.containsKey("forceReload")) bundle.getBoolean("forceReload") else false
            return BackgroundArgs(forceReload)
        }
    }
}
