package de.brireren.magazin.ui.tab

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import de.brireren.magazin.ui.tab.bookmark.BookmarkTabFragment
import de.brireren.magazin.ui.tab.pages.PageTabFragment

/**
 * The tabs of an issue, one page per [MagazineTabs] entry: its pages and its bookmarks, each
 * given the id and title as arguments.
 */
class MagazineTabAdapter(
    private val magazineId: String,
    private val magazineTitle: String,
    fragment: Fragment,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = MagazineTabs.values().size

    override fun createFragment(position: Int): Fragment =
        when (MagazineTabs.fromIndex(position)) {
            MagazineTabs.Pages -> PageTabFragment()
            MagazineTabs.Bookmarks -> BookmarkTabFragment()
        }.apply {
            arguments = bundleOf(MAGAZINE_ID to magazineId, MAGAZINE_TITLE to magazineTitle)
        }

    companion object {
        /** The argument keys the tabs read. */
        const val MAGAZINE_ID = "magazine-id-argument"
        const val MAGAZINE_TITLE = "magazine-title-argument"
    }
}
