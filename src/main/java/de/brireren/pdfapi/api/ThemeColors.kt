package de.brireren.pdfapi.api

import android.graphics.Bitmap

import androidx.annotation.ColorRes

import de.brireren.pdfapi.R

/**
 * Theme values of the PDF view: the backdrop colour behind the scrub bar and the bitmap format of
 * the thumbnails.
 */
object ThemeColors {
    @ColorRes
    fun backdropColor() = R.color.pdf_backdrop

    fun bitmapFormat() = Bitmap.Config.ARGB_8888
}
