// Stand-in for com.radaee.pdf.Document of the Radaee PDF library (a commercial renderer no registry
// serves): it opens a PDF file with the library's result codes and counts its pages. It reads the
// page tree as plain text (/Type /Pages with /Count, else the /Type /Page objects); a page tree in
// compressed object streams is not found, and such a file counts as damaged. As in the library, an
// open document stays open until Close.
package com.radaee.pdf

import java.io.File
import java.io.IOException

class Document {
    private var pageCount = 0

    /**
     * Opens the file at [path]: 0 when it is a readable PDF, -3 when it is no PDF or damaged, -10
     * when it cannot be read. The password is not used. While a document is open, it does nothing
     * and returns 0.
     */
    fun Open(path: String?, password: String?): Int {
        if (pageCount > 0) return 0
        val bytes = try {
            File(path ?: return -10).readBytes()
        } catch (e: IOException) {
            return -10
        }
        val text = String(bytes, Charsets.ISO_8859_1)
        if (!text.startsWith("%PDF-")) return -3
        val objects = text.split("endobj")
        // The root of the page tree has the largest count.
        pageCount = objects.filter { PAGES.containsMatchIn(it) }
            .mapNotNull { COUNT.find(it)?.groupValues?.get(1)?.toInt() }
            .maxOrNull() ?: objects.count { PAGE.containsMatchIn(it) }
        return if (pageCount > 0) 0 else -3
    }

    fun GetPageCount(): Int = pageCount

    /** Closes the document; it has no pages until the next Open. */
    fun Close() {
        pageCount = 0
    }

    private companion object {
        val PAGES = Regex("/Type\\s*/Pages\\b")
        val PAGE = Regex("/Type\\s*/Page\\b")
        val COUNT = Regex("/Count\\s+(\\d+)")
    }
}
