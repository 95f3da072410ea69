package de.brireren.persistence

import androidx.room.TypeConverter

/**
 * Stores a list of page numbers as one comma-separated TEXT value.
 */
class Converters {

    @TypeConverter
    fun fromPageNumbers(pages: List<Int>): String = pages.joinToString(",")

    @TypeConverter
    fun toPageNumbers(value: String): List<Int> = value.split(',').filter { it.isNotBlank() }.map { it.trim().toInt() }
}
