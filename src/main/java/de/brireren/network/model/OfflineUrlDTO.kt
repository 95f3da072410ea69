/*
 * Holds a URL and its last-modified value, read from the keys url and last_modified.
 */
package de.brireren.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfflineUrlDTO(
    @Json(name = "url") val url: String,
    @Json(name = "last_modified") val lastModified: Long
)
