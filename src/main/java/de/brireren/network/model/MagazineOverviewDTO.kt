/*
 * Holds the header fields of a magazine issue, without its PDF URL, articles or images, and maps
 * uuid and snake_case keys to Kotlin names; all seven fields are required.
 */
package de.brireren.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MagazineOverviewDTO(
    @Json(name = "uuid")
    val id: String,

    @Json(name = "title")
    val title: String,

    @Json(name = "date")
    val date: Long,

    @Json(name = "season")
    val season: String,

    @Json(name = "last_modified")
    val lastModified: Long,

    @Json(name = "published")
    val published: Boolean,

    @Json(name = "cover_url")
    val coverPath: String
)
