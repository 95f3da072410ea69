package de.brireren.pdfapi.api

/**
 * A PDF view with a focus mode: it opens a document, reports page changes, link taps and focus
 * changes through its callbacks, and scrolls to pages.
 */
interface Focusable {
    /** The zero-based page of the library. */
    val libPage: Int

    /** The one-based page of the magazine. */
    val magazinePage: Int

    val focusEnabled: Boolean

    var focusCallback: ((Boolean) -> Unit)?

    var pageChangedCallback: ((Int) -> Unit)?

    var navigationCallback: ((target: LinkTarget) -> Unit)?

    fun scrollToPage(page: Int)

    fun toggleFocus()

    /**
     * Turns focus mode on or off; [instant] skips the fade.
     */
    fun onFocusChanged(enabled: Boolean, instant: Boolean = false)

    /**
     * Opens the PDF at [absolutePath] at the one-based [startAtMagazinePage]; [postRunnable] runs
     * once the first page has been shown.
     */
    suspend fun openDocument(
        absolutePath: String?,
        startAtMagazinePage: Int,
        postRunnable: (() -> Unit)? = null
    ): OpenResult
}
