/*
 * Carries the phrase of the search across all issues as a navigation argument: toBundle writes it
 * under the key "query", and fromBundle reads it back and rejects a bundle that lacks it.
 */
package de.brireren.magazin.ui.search.overview

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Safe Args of the search in all issues (fragment_search_all).
 *
 * @property query The phrase searched for
 */
data class SearchAllArgs(
    val query: String,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("query", this.query)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchAllArgs {
            // The bundle's class loader is set to this class's before any value is read from it.
            bundle.setClassLoader(SearchAllArgs::class.java.classLoader)
            // A missing key and a stored null both end in the IllegalArgumentException below,
            // while an empty string passes as a valid query.
            val query = bundle.getString("query")
                ?: throw IllegalArgumentException("Required argument \"query\" is missing and does not have an android:defaultValue")
            return SearchAllArgs(query)
        }
    }
}
