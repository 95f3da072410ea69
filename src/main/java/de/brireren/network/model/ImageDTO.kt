/*
 * Holds one image entry of the API's JSON, renaming the wire keys; only caption may be null.
 */
package de.brireren.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageDTO(
    @Json(name = "uuid")
    val id: String,

    @Json(name = "page")
    val page: Int,

    @Json(name = "url")
    val path: String,

    @Json(name = "caption")
    val title: String?
)
