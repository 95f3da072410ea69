/*
 * Shows the user's bookmarks as a grid grouped by magazine and routes taps on that grid. The view
 * model's bookmark stream is observed for the lifetime of the view. Each ForcedUpdate is rebuilt
 * into a flat list of title rows and bookmark rows, which is handed to the custom recycler as a
 * Resource. Clicks come back from the recycler as GridClickAction values. A tap on a bookmark
 * opens the magazine at that page, a tap on a title scrolls to its group, and a long press removes
 * the bookmark through the view model.
 */
package de.brireren.magazin.ui.overview.bookmarks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.AnyDataItem.DataType
import de.brireren.common.data.BookmarkItem
import de.brireren.common.data.CategoryItem
import de.brireren.common.util.Resource
import de.brireren.common.util.NavigationHelper
import de.brireren.data.viewmodels.MagazineViewModel
import de.brireren.magazin.R
import de.brireren.magazin.databinding.BookmarkOverviewBinding
import de.brireren.magazin.ui.base.BaseFragment
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.overview.OverviewDirections

@AndroidEntryPoint(BaseFragment::class)
class BookmarkOverviewFragment : Hilt_BookmarkOverviewFragment(
) {
    companion object {

        /**
         * Both accessors only return the backing properties; binding() throws if called before
         * onCreateView has assigned the lateinit field.
         */
        private fun BookmarkOverviewFragment.vm(): MagazineViewModel = viewModelLazy
        private fun BookmarkOverviewFragment.binding(): BookmarkOverviewBinding = rootBinding
    }

    private lateinit var rootBinding: BookmarkOverviewBinding
    /**
     * Created lazily on first access and scoped to this fragment.
     */
    private val viewModelLazy: MagazineViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootBinding = BookmarkOverviewBinding.inflate(inflater)
        return binding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before observing, so the listener is already in place when the first list is shown.
        binding().recycler.clickListener  = {clickAction ->
            when(clickAction){
                is GridClickAction.ItemClick -> when(clickAction.item.type){
                    AnyDataItem.DataType.ITEM -> {
                        (clickAction.item.item as? BookmarkItem)?.let {
                            // The page index passed on comes from the bookmark's page number.
                            NavigationHelper.navigate(findNavController(),
                                OverviewDirections.toMagazine(
                                    magazineId = it.bookmark.magazineId,
                                    pageIndex = it.page.number
                                ),
                                NavOptions.Builder().apply {
                                    // Non-inclusive pop: the back stack is cleared down to the
                                    // magazine overview, which itself stays, so Back from the
                                    // magazine returns there.
                                    setPopUpTo(R.id.fragment_magazine_overview, false)
                                }.build()
                            )
                        }
                    }
                    AnyDataItem.DataType.TITLE -> {
                        // Scroll to the first bookmark belonging to the tapped group title
                        (clickAction.item.item as? CategoryItem)?.let { category ->
                            binding()
                                .recycler.scrollToMatch(clickAction.item) {
                                    // The match is on the group key. The scroll goes to the
                                    // first bookmark row of the tapped header's group.
                                    it.type == AnyDataItem.DataType.ITEM && (it.item as? BookmarkItem)
                                        ?.bookmark?.magazineId == category.key
                                }
                        }
                    }
                    else -> {}
                }
                is GridClickAction.ItemLongClick -> when(clickAction.item.type) {
                    // Removal happens at once on long press, with no confirmation step.
                    AnyDataItem.DataType.ITEM -> {
                        (clickAction.item.item as? BookmarkItem)?.let { vm().removeBookmark(it.bookmark) }
                    }
                    else -> {}
                }
            }
        }

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and do not touch
        // a stale binding.
        vm().getBookmarks().observe(viewLifecycleOwner){
            when(it) {
                is Resource.ForcedUpdate -> {
                    // Group the bookmarks by magazine id, each group headed by a title item
                    val titles = mutableMapOf<String, String>()
                    // The map keeps insertion order, so groups appear in the order their first
                    // bookmark arrives. If bookmarks in one group disagree on magazineTitle, the last
                    // one wins.
                    it.data.forEach { bookmark ->
                        titles[bookmark.bookmark.magazineId] = bookmark.bookmark.magazineTitle
                    }
                    // Example: bookmarks (A, p3), (B, p1), (A, p1) give t_A, A p1, A p3, t_B, B
                    // p1.
                    val data = mutableListOf<AnyDataItem>()
                    titles.forEach { (key, value) ->
                        val uid = "t_$key"
                        data.add(AnyDataItem(
                            id = uid,
                            type = DataType.TITLE,
                            item = CategoryItem(key = key, value = value)
                        ))
                        // Each group is filtered from the full list, so this costs groups ×
                        // bookmarks. Within a group, rows are ordered by pageNumber.
                        val items = it.data.filter { it.bookmark.magazineId == key }.sortedBy { it.bookmark.pageNumber }
                        data.addAll(items.map { AnyDataItem(id = it.id, type = DataType.ITEM, item = it) })
                    }
                    // An empty result is sent as ResourceEmpty, so the recycler shows its empty
                    // state rather than an empty grid.
                    if(data.isNotEmpty()) {
                        binding().recycler.resource = Resource.ForcedUpdate(data)
                    }else{
                        binding().recycler.resource = Resource.Error.ResourceEmpty
                    }
                }
                is Resource.Error -> {
                    // Errors and loading are passed through unchanged, so the recycler decides how
                    // to show them.
                    binding().recycler.resource = it
                }
                is Resource.Loading -> {
                    binding().recycler.resource = it
                }
            }
        }

    }
}
