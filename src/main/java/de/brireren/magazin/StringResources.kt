package de.brireren.magazin

/**
 * Texts of the article reader, under the names their callers use.
 */
object StringResources {
    /** Title of the text size dialog. */
    val textSizeDialogTitle = R.string.reader_text_size_title

    /** Message of the text size dialog. */
    val textSizeDialogMessage = R.string.reader_text_size_message
}
