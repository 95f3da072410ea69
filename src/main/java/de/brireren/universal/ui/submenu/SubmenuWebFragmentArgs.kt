package de.brireren.universal.ui.submenu

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Safe Args of the submenu web view (fragment_submenu_web in nav_graph_main).
 *
 * @property url The page of the submenu entry
 */
data class SubmenuWebFragmentArgs(
    val url: String,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubmenuWebFragmentArgs {
            bundle.setClassLoader(SubmenuWebFragmentArgs::class.java.classLoader)
            require(bundle.containsKey("url")) { "Required argument \"url\" is missing and does not have an android:defaultValue" }
            val url = bundle.getString("url") ?: throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
            return SubmenuWebFragmentArgs(url)
        }
    }
}
