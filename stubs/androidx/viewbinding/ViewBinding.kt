package androidx.viewbinding

import android.view.View

/**
 * Stand-in for the view binding runtime (androidx.databinding:viewbinding), which no registry
 * here serves: the interface every view binding class implements.
 */
interface ViewBinding {
    /** The outermost view of the bound layout. */
    val root: View
}
