package de.brireren.common.data

/**
 * A title row of a grouped list.
 *
 * @param key identifier of the group
 * @param value the title to show
 */
data class CategoryItem(
    val key: String,
    val value: String,
)
