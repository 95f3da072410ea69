package de.brireren.common.data

import android.net.Uri
import de.brireren.common.util.favoriteId

/**
 * A web page the user marked as favorite.
 *
 * @param id identifier, see [favoriteId]
 * @param url url of the page
 * @param title title of the page
 * @param imageUrl preview image of the page, empty if there is none
 */
data class Favorite(
    val id: String,
    val url: String,
    val title: String,
    val imageUrl: String,
) {
    companion object {
        fun create(url: String, title: String, imageUrl: String): Favorite =
            Favorite(favoriteId(Uri.parse(url)), url, title, imageUrl)
    }
}
