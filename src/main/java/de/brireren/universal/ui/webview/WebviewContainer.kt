package de.brireren.universal.ui.webview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame of a screen's web content: [WebviewWrapper] lays its web view, loading view and error
 * view on top of each other in it.
 */
abstract class WebviewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle)
