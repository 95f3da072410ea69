package de.brireren.magazin.ui.images.overview

import android.os.Bundle
import androidx.navigation.NavDirections
import de.brireren.magazin.R

/**
 * Safe Args directions of the image overview (fragment_image_overview).
 */
class ImageOverviewFragmentDirections private constructor() {

    private data class ActionToImage(val magazine: String, val page: String, val isMainImage: Boolean) : NavDirections {
        override val actionId: Int = R.id.action_image_overview_to_image_view_pager

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("magazine", magazine)
                putString("page", page)
                putBoolean("isMainImage", isMainImage)
            }
    }

    companion object {
        /** To the image pager (fragment_image_view_pager) at the image [page] of the issue [magazine]. */
        fun actionToImage(magazine: String, page: String, isMainImage: Boolean): NavDirections =
            ActionToImage(magazine, page, isMainImage)
    }
}
