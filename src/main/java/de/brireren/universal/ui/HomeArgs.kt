package de.brireren.universal.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Safe Args of the home destination (bottom_menu_item_home in nav_graph_main).
 *
 * @property resource A page to open once home has loaded; null for none
 * @property forceReload Reloads home instead of restoring it
 */
data class HomeArgs(
    val resource: String? = null,
    val forceReload: Boolean = false,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("resource", this.resource)
        result.putBoolean("forceReload", this.forceReload)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HomeArgs {
            bundle.setClassLoader(HomeArgs::class.java.classLoader)
            val resource: String? = if (bundle.containsKey("resource")) bundle.getString("resource") else null
            val forceReload: Boolean = if (bundle.containsKey("forceReload")) bundle.getBoolean("forceReload") else false
            return HomeArgs(resource, forceReload)
        }
    }
}
