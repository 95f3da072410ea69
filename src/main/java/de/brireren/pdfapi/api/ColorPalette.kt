package de.brireren.pdfapi.api

import androidx.annotation.ColorRes

import de.brireren.pdfapi.R

/**
 * The colours behind the PDF pages. [BACKGROUND] is the dark focus-mode background, which the
 * viewer screen also paints around the PDF view.
 */
enum class ColorPalette(@ColorRes val resId: Int) {
    BACKGROUND(R.color.pdf_focused_background),
    DEFAULT_BACKGROUND(R.color.pdf_default_background);

    companion object {
        fun defaultBackground() = DEFAULT_BACKGROUND.resId

        fun focusedBackground() = BACKGROUND.resId
    }
}
