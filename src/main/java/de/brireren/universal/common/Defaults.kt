package de.brireren.universal.common

/**
 * Resource ids of the app's default values.
 */
object Defaults {
    val readerTextSize: Int = R.integer.reader_text_size
}
