/*
 * A thumbnail strip view from the Radaee library that renders its thumbnails in the bitmap format
 * supplied by ThemeColors.
 */
package de.brireren.pdfapi.impl

import android.content.Context
import android.util.AttributeSet

import com.radaee.util.PDFThumbView

import de.brireren.pdfapi.api.ThemeColors

class PDFScrubbar(context: Context, attrs: AttributeSet?) :
    PDFThumbView(context, attrs) {
    init {
        thumbSetBmpFormat(ThemeColors.bitmapFormat())
    }
}
