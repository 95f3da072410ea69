package de.brireren.magazin.ui.overview

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import de.brireren.magazin.ui.overview.bookmarks.BookmarkOverviewFragment
import de.brireren.magazin.ui.overview.magazin.MagazineOverviewFragment

/**
 * The pages of the magazine tab, one per [OverviewTabs] entry: the issue list and the bookmarks of
 * all issues.
 *
 * @param fragment the tab container the pages are children of
 */
class ContainerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = OverviewTabs.values().size

    override fun createFragment(position: Int): Fragment = when (OverviewTabs.of(position)) {
        OverviewTabs.Magazine -> MagazineOverviewFragment()
        OverviewTabs.Bookmarks -> BookmarkOverviewFragment()
    }
}
