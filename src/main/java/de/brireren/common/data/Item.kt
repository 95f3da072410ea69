package de.brireren.common.data

import java.util.UUID

/**
 * A web page kept for offline use.
 *
 * @param id identifier derived from the url
 * @param url url of the page
 * @param lastModified last change on the server
 * @param localPath path of the stored copy, null until stored
 * @param updated whether the stored copy matches lastModified
 */
data class Item(
    val id: String,
    val url: String,
    val lastModified: Long,
    val localPath: String? = null,
    val updated: Boolean = false,
) {
    companion object {
        fun create(url: String, lastModified: Long): Item =
            Item(UUID.nameUUIDFromBytes(url.toByteArray()).toString(), url, lastModified)
    }
}
