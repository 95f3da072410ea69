package de.brireren.magazin.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Safe Args of the viewer destination (fragment_magazine in nav_graph_magazine).
 *
 * @property magazineId The issue to show
 * @property pageIndex The one-based page to open at; negative for the page the viewer kept
 */
data class MagazineFragmentArgs(
    val magazineId: String,
    val pageIndex: Int = -1,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("magazineId", this.magazineId)
        result.putInt("pageIndex", this.pageIndex)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MagazineFragmentArgs {
            bundle.setClassLoader(MagazineFragmentArgs::class.java.classLoader)
            val magazineId = requireNotNull(bundle.getString("magazineId")) {
                "Argument \"magazineId\" is missing and does not have an android:defaultValue"
            }
            val pageIndex: Int = if (bundle.containsKey("pageIndex")) bundle.getInt("pageIndex") else -1
            return MagazineFragmentArgs(magazineId, pageIndex)
        }
    }
}
