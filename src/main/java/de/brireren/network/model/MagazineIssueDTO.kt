/*
 * Holds a full magazine issue: the same header fields as MagazineOverviewDTO plus the PDF URL and
 * the nested article and image lists. Every field is required and non-null.
 */
package de.brireren.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MagazineIssueDTO(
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
    val coverPath: String,

    @Json(name = "pdf_url")
    val pdfPath: String,

    @Json(name = "articles")
    val articles: List<TextDTO>,

    @Json(name = "images")
    val images: List<ImageDTO>
)
