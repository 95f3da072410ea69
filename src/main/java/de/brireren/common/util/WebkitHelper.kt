package de.brireren.common.util

import android.webkit.WebView

/**
 * What the device's web view can do.
 */
object WebkitHelper {

    /** Whether the device has a web view implementation installed. */
    fun isSupported(): Boolean = WebView.getCurrentWebViewPackage() != null
}
