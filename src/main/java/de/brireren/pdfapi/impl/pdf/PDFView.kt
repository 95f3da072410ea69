/*
 * A Radaee layout view that starts in view mode 6 and sets the page gap to zero each time a view
 * mode is set.
 */
package de.brireren.pdfapi.impl.pdf

import android.content.Context
import android.util.AttributeSet

import com.radaee.reader.PDFLayoutView

class PDFView(context: Context, attrs: AttributeSet?) : PDFLayoutView(context, attrs) {
    init {
        PDFSetView(6)
    }

    public override fun PDFSetView(mode: Int) {
        super.PDFSetView(mode)
        m_layout.vSetPageGap(0)
    }
}
