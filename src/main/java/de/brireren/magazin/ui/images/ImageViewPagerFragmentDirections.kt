package de.brireren.magazin.ui.images

import android.os.Bundle
import androidx.navigation.NavDirections
import de.brireren.magazin.R

/**
 * Safe Args directions of the image pager (fragment_image_view_pager).
 */
class ImageViewPagerFragmentDirections private constructor() {

    private data class ActionToMagazine(val magazineId: String, val pageIndex: Int) : NavDirections {
        override val actionId: Int = R.id.action_image_view_pager_to_magazine

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("magazineId", magazineId)
                putInt("pageIndex", pageIndex)
            }
    }

    companion object {
        /** To the viewer (fragment_magazine) at page [pageIndex] of the issue [magazineId]. */
        fun actionImageViewPagerFragmentToPdfImageViewPagerFragment(magazineId: String, pageIndex: Int): NavDirections =
            ActionToMagazine(magazineId, pageIndex)
    }
}
