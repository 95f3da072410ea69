/*
 * Holds one submenu link with an optional icon, a sort order, a title and a url.
 */
package de.brireren.universal.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Entry(
    val icon: String?,
    val order: Int,
    val title: String,
    val url: String
)
