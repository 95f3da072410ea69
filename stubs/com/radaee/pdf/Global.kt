// Stand-in for com.radaee.pdf.Global of the Radaee PDF library (a commercial renderer no registry
// serves): only the set-up call the app makes. The stand-in needs no licence or native code.
package com.radaee.pdf

import android.content.Context

object Global {
    /** Activates the library for the app; always succeeds here. */
    @JvmStatic
    fun Init(context: Context): Boolean = true
}
