/*
 * Holds a submenu's German and English section lists, read from JSON.
 */
package de.brireren.universal.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteSubmenu(
    val de: List<LocalizedSection.De>,
    val en: List<LocalizedSection.En>,
)
