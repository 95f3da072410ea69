// Stand-in for com.radaee.util.PDFThumbView of the Radaee PDF library (a commercial renderer no
// registry serves): the thumbnail strip draws nothing. It keeps the selected page, and a tap
// reports the page under it (the width split evenly over the pages) to the listener.
package com.radaee.util

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.radaee.pdf.Document
import com.radaee.view.PDFViewThumb

open class PDFThumbView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var document: Document? = null
    private var listener: PDFViewThumb.PDFThumbListener? = null
    private var rtol = false
    var selectedPage = 0
        private set
    var bitmapFormat = Bitmap.Config.ALPHA_8
        private set

    /** Opens the thumbnails of [doc]; [rtol] lays them out right to left. */
    fun thumbOpen(doc: Document, listener: PDFViewThumb.PDFThumbListener, rtol: Boolean) {
        document = doc
        this.listener = listener
        this.rtol = rtol
    }

    fun thumbGotoPage(pageno: Int) {
        selectedPage = pageno
    }

    fun thumbSetBmpFormat(format: Bitmap.Config) {
        bitmapFormat = format
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val count = document?.GetPageCount() ?: 0
        if (event.actionMasked == MotionEvent.ACTION_UP && count > 0 && width > 0) {
            val page = (event.x / width * count).toInt().coerceIn(0, count - 1)
            listener?.OnPageClicked(if (rtol) count - 1 - page else page)
        }
        return true
    }
}
