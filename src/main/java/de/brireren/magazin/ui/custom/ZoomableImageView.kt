/*
 * Subclasses PhotoView with the two-argument constructor that layout inflation calls.
 */
package de.brireren.magazin.ui.custom

import android.content.Context
import android.util.AttributeSet
import com.github.chrisbanes.photoview.PhotoView

class ZoomableImageView(context: Context, attrs: AttributeSet?) : PhotoView(context, attrs)
