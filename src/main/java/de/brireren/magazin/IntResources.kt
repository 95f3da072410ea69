package de.brireren.magazin

/**
 * Integer values of the magazine views, under the names their callers use.
 */
object IntResources {
    /** Text size of the article reader, in sp, until the reader sets one. */
    val defaultTextSize = R.integer.reader_text_size
}
