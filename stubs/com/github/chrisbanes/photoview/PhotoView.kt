// Stand-in for com.github.chrisbanes.photoview.PhotoView of the PhotoView library (served only by
// JitPack, no registry here): an image view for the image pager. It shows its image fitted to the
// view; pinch zoom and pan, which the library adds, are left out.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class PhotoView(context: Context, attr: AttributeSet?) : AppCompatImageView(context, attr) {
    init {
        scaleType = ScaleType.FIT_CENTER
    }
}
