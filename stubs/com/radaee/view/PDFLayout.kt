// Stand-in for com.radaee.view.PDFLayout of the Radaee PDF library (a commercial renderer no
// registry serves): the page layout of a view mode; the stand-in lays out nothing and only keeps
// the gap between pages.
package com.radaee.view

class PDFLayout(val mode: Int) {
    var pageGap = 0
        private set

    fun vSetPageGap(gap: Int) {
        pageGap = gap
    }
}
