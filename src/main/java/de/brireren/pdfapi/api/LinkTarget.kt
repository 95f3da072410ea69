package de.brireren.pdfapi.api

/**
 * Where a link in the PDF leads: a magazine page, a named link of the magazine, an external URL,
 * or a URL that could not be read.
 */
sealed class LinkTarget {
    data class Page(val page: Int) : LinkTarget()
    data class Named(val name: String) : LinkTarget()
    data class External(val url: String) : LinkTarget()
    data class Unknown(val url: String) : LinkTarget()
}
