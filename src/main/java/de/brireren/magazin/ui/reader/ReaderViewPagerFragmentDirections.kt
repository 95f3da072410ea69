package de.brireren.magazin.ui.reader

import android.os.Bundle
import androidx.navigation.NavDirections
import de.brireren.magazin.R

/**
 * Safe Args directions of the article reader (fragment_reader_view_pager).
 */
class ReaderViewPagerFragmentDirections private constructor() {

    private data class ActionReaderToArticle(val magazineId: String, val pageIndex: Int) : NavDirections {
        override val actionId: Int = R.id.action_reader_to_magazine

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("magazineId", magazineId)
                putInt("pageIndex", pageIndex)
            }
    }

    companion object {
        /** To the viewer (fragment_magazine) at page [pageIndex] of the issue [magazineId]. */
        fun actionReaderToArticle(magazineId: String, pageIndex: Int): NavDirections =
            ActionReaderToArticle(magazineId, pageIndex)
    }
}
