// Stand-in for com.radaee.view.ILayoutView of the Radaee PDF library (a commercial renderer no
// registry serves): only the listener of the layout view, with the events the stand-in reports.
package com.radaee.view

interface ILayoutView {
    interface PDFLayoutListener {
        /** The current page changed; pages are zero-based. */
        fun OnPDFPageChanged(pageno: Int)

        /** A page is ready on screen. */
        fun OnPDFPageRendered(pageno: Int)

        /** A tap hit no link on the page. */
        fun OnPDFBlankTapped()

        /** A tapped link has this URI. */
        fun OnPDFOpenURI(uri: String)
    }
}
