package de.brireren.magazin.ui.tab

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Safe Args of the tab container (fragment_magazine_tab_container in nav_graph_magazine).
 *
 * @property magazineId The issue whose pages and bookmarks show
 * @property magazineTitle Its title, which the tabs are tracked with
 * @property pageIndex The [MagazineTabs] index of the tab to start at
 */
data class MagazineTabContainerFragmentArgs(
    val magazineId: String,
    val magazineTitle: String,
    val pageIndex: Int = 0,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("magazineId", this.magazineId)
        result.putString("magazineTitle", this.magazineTitle)
        result.putInt("pageIndex", this.pageIndex)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MagazineTabContainerFragmentArgs {
            bundle.setClassLoader(MagazineTabContainerFragmentArgs::class.java.classLoader)
            val magazineId = requireNotNull(bundle.getString("magazineId")) {
                "Argument \"magazineId\" is missing and does not have an android:defaultValue"
            }
            val magazineTitle = requireNotNull(bundle.getString("magazineTitle")) {
                "Argument \"magazineTitle\" is missing and does not have an android:defaultValue"
            }
            val pageIndex: Int = if (bundle.containsKey("pageIndex")) bundle.getInt("pageIndex") else 0
            return MagazineTabContainerFragmentArgs(magazineId, magazineTitle, pageIndex)
        }
    }
}
