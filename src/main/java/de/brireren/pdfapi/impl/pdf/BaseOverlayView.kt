package de.brireren.pdfapi.impl.pdf

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Base of the views laid over the PDF pages.
 */
open class BaseOverlayView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
