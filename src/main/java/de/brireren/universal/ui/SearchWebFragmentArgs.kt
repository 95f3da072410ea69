package de.brireren.universal.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Safe Args of the web search destination (fragment_search_web in nav_graph_main).
 *
 * @property title The search term, shown as the title
 */
data class SearchWebFragmentArgs(
    val title: String,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchWebFragmentArgs {
            bundle.setClassLoader(SearchWebFragmentArgs::class.java.classLoader)
            val title: String = requireNotNull(bundle.getString("title")) { "Required argument \"title\" is missing" }
            return SearchWebFragmentArgs(title)
        }
    }
}
