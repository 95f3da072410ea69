/*
 * Shows one magazine's bookmarks and turns grid clicks into navigation or removal. onCreate reads
 * the title for screen tracking and stores the magazine id. onViewCreated then observes that
 * magazine's bookmarks from MagazineViewModel and assigns each emission to the grid. Item clicks
 * open the pages screen at the bookmark's page, and remove clicks delete through the view model.
 * Without an id there is no observation and no click handling, and the grid shows the empty state.
 */
package de.brireren.magazin.ui.tab.bookmark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import de.brireren.common.data.BookmarkItem
import de.brireren.common.tracking.TrackingScreen
import de.brireren.common.util.NavigationHelper
import de.brireren.common.util.Resource
import de.brireren.data.viewmodels.MagazineViewModel
import de.brireren.magazin.R
import de.brireren.magazin.databinding.BookmarkTabBinding
import de.brireren.magazin.ui.base.BaseFragment
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.tab.PagesNavigation

@AndroidEntryPoint(BaseFragment::class)
class BookmarkTabFragment : Hilt_BookmarkTabFragment() {

    /**
     * Set in onCreateView before onViewCreated uses it.
     */
    private lateinit var rootBinding: BookmarkTabBinding
    /**
     * Scoped to this fragment, so each bookmark tab has its own view model.
     */
    private val viewModel: MagazineViewModel by viewModels()
    /**
     * Stays null when the id argument is missing, which leads to the empty-state branch in
     * onViewCreated.
     */
    private var magazineId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tracks once per fragment instance, not once per view, and only when a title argument
        // exists.
        arguments?.getString("magazine-title-argument")?.let {
            trackScreen(TrackingScreen.Title(it))
        }

        magazineId = arguments?.getString("magazine-id-argument")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootBinding = BookmarkTabBinding.inflate(inflater)
        return rootBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        magazineId?.let { currentMagazineId ->


            viewModel.getBookmarksForMagazine(currentMagazineId)
                .observe(viewLifecycleOwner, {
                    // The observer is bound to viewLifecycleOwner, so it stops when the view is
                    // destroyed. Each emission replaces the grid's resource and redraws it.
                    rootBinding.bookmarkStateRecyclerView.resource = it
                })

            rootBinding.bookmarkStateRecyclerView.clickListener = {
                when(it) {
                    is GridClickAction.ItemClick -> {
                        // Opens the pages of this magazine at the page number stored in the
                        // clicked bookmark.
                        val action = PagesNavigation.MagazineNavigation.toPages(currentMagazineId, (it.item.item as BookmarkItem).page.number)
                        // Pops back to and including R.id.fragment_magazine_tab_container without saving its state, so
                        // Back does not return to this tab.
                        val navOptions = NavOptions.Builder().setPopUpTo(
                            R.id.fragment_magazine_tab_container, true, false).build()
                        NavigationHelper.navigate(findNavController(), action, navOptions)
                    }
                    is GridClickAction.Remove -> {
                        // The grid is not changed here; it follows the stored bookmarks.
                        viewModel.removeBookmark((it.item.item as BookmarkItem).bookmark)
                    }
                }
            }

        } ?: run {
            // Routed to the grid's ResourceEmpty branch, so a missing id looks the same as having
            // no bookmarks.
            rootBinding.bookmarkStateRecyclerView.resource = Resource.Error.ResourceEmpty
        }
    }
}
