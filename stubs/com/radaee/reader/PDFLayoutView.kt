// Stand-in for com.radaee.reader.PDFLayoutView of the Radaee PDF library (a commercial renderer no
// registry serves): the page view draws nothing. It keeps the current page of the open document
// and reports page changes (and the page as shown) to its listener on the UI thread, like the
// library does while it scrolls; a tap is reported as a tap on blank space.
package com.radaee.reader

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.radaee.pdf.Document
import com.radaee.view.ILayoutView
import com.radaee.view.PDFLayout

open class PDFLayoutView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    protected lateinit var m_layout: PDFLayout
    private var document: Document? = null
    private var listener: ILayoutView.PDFLayoutListener? = null
    private var pageno = -1

    /** Sets the view mode (6: two pages side by side in landscape); each mode gets a new layout. */
    open fun PDFSetView(mode: Int) {
        m_layout = PDFLayout(mode)
    }

    fun PDFOpen(doc: Document, listener: ILayoutView.PDFLayoutListener) {
        document = doc
        this.listener = listener
        pageno = -1
    }

    fun PDFGotoPage(pageno: Int) = showPage(pageno)

    fun PDFScrolltoPage(pageno: Int) = showPage(pageno)

    private fun showPage(page: Int) {
        val count = document?.GetPageCount() ?: 0
        if (count == 0) return
        val target = page.coerceIn(0, count - 1)
        if (target == pageno) return
        pageno = target
        post {
            listener?.OnPDFPageChanged(target)
            listener?.OnPDFPageRendered(target)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) listener?.OnPDFBlankTapped()
        return true
    }
}
