package de.brireren.magazin.ui.search

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Safe Args of the search in one issue (fragment_search).
 *
 * @property searchTerm The text searched for
 * @property searchType The id of the issue searched in
 * @property title The name the search is tracked under
 */
data class SearchFragmentArgs(
    val searchTerm: String,
    val searchType: String,
    val title: String,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("searchTerm", this.searchTerm)
        result.putString("searchType", this.searchType)
        result.putString("title", this.title)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchFragmentArgs {
            bundle.setClassLoader(SearchFragmentArgs::class.java.classLoader)
            val (searchTerm, searchType, title) = listOf("searchTerm", "searchType", "title").map {
                bundle.getString(it)
                    ?: throw IllegalArgumentException("Required argument \"$it\" is missing and does not have an android:defaultValue")
            }
            return SearchFragmentArgs(searchTerm, searchType, title)
        }
    }
}
