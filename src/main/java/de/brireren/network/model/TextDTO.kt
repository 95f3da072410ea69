/*
 * Holds a text entry: a uuid, a list of integer pages, HTML text read from the key text, and a
 * link.
 */
package de.brireren.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextDTO(
    @Json(name = "uuid") val id: String,
    @Json(name = "pages") val pages: List<Int>,
    @Json(name = "text") val htmlText: String,
    @Json(name = "link") val link: String
)
