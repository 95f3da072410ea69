package de.brireren.pdfapi.api

import android.content.Context

import com.radaee.pdf.Global

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Sets up the PDF library once for the whole app; the application calls [initialize] on start.
 */
@Singleton
class PdfLib @Inject constructor() {
    fun initialize(context: Context) {
        Global.Init(context)
    }
}
