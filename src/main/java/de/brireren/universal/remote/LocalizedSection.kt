/*
 * Models a titled, ordered section of submenu entries in a German (De) or English (En) form. Both
 * subclasses pass their fields to the base, so callers can read sectionEntries, sectionTitle and
 * sectionOrder without checking the language.
 */
package de.brireren.universal.remote

import com.squareup.moshi.JsonClass

sealed class LocalizedSection(
    val sectionEntries: List<Entry>,
    val sectionTitle: String,
    val sectionOrder: Int
) {

    @JsonClass(generateAdapter = true)
    data class De(
        val entries: List<Entry>,
        val title: String,
        val order: Int
    ) : LocalizedSection(entries, title, order)

    @JsonClass(generateAdapter = true)
    data class En(
        val entries: List<Entry>,
        val title: String,
        val order: Int
    ) : LocalizedSection(entries, title, order)
}
