// Stand-in for com.radaee.view.PDFViewThumb of the Radaee PDF library (a commercial renderer no
// registry serves): only its listener for taps on a thumbnail.
package com.radaee.view

class PDFViewThumb {
    fun interface PDFThumbListener {
        fun OnPageClicked(pageno: Int)
    }
}
