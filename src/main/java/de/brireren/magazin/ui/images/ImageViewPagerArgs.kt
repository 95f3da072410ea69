package de.brireren.magazin.ui.images

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Safe Args of the image pager (fragment_image_view_pager).
 *
 * @property magazine The issue whose images show
 * @property page The id of the image the pager opens at
 * @property isMainImage Opened from the image overview; else from a page of the viewer, to which
 * back returns
 */
data class ImageViewPagerArgs(
    val magazine: String,
    val page: String,
    val isMainImage: Boolean,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("magazine", this.magazine)
        result.putString("page", this.page)
        result.putBoolean("isMainImage", this.isMainImage)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImageViewPagerArgs {
            bundle.setClassLoader(ImageViewPagerArgs::class.java.classLoader)
            val (magazine, page) = listOf("magazine", "page").map {
                bundle.getString(it)
                    ?: throw IllegalArgumentException("Required argument \"$it\" is missing and does not have an android:defaultValue")
            }
            if (!bundle.containsKey("isMainImage")) {
                throw IllegalArgumentException("Required argument \"isMainImage\" is missing and does not have an android:defaultValue")
            }
            return ImageViewPagerArgs(magazine, page, bundle.getBoolean("isMainImage"))
        }
    }
}
