package de.brireren.magazin.ui.images.overview

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Safe Args of the image overview (fragment_image_overview).
 *
 * @property magazineId The issue whose images show
 * @property trackingName The name the screen is tracked under
 */
data class ImageOverviewFragmentArgs(
    val magazineId: String,
    val trackingName: String,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("magazineId", this.magazineId)
        result.putString("trackingName", this.trackingName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImageOverviewFragmentArgs {
            bundle.setClassLoader(ImageOverviewFragmentArgs::class.java.classLoader)
            val (magazineId, trackingName) = listOf("magazineId", "trackingName").map {
                bundle.getString(it)
                    ?: throw IllegalArgumentException("Required argument \"$it\" is missing and does not have an android:defaultValue")
            }
            return ImageOverviewFragmentArgs(magazineId, trackingName)
        }
    }
}
