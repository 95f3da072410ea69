/*
 * Backs the magazine reading screens by turning magazine, image and bookmark flows from two
 * repositories into LiveData. Bookmark edits are passed to the bookmark repository in
 * viewModelScope. The current page index is kept in the SavedStateHandle, so it is restored after
 * process recreation.
 */
package de.brireren.data.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import de.brireren.common.data.Bookmark
import de.brireren.data.repositories.BookmarkRepository
import de.brireren.data.repositories.MagazineRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class MagazineViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val magazinRepository: MagazineRepository,
    private val bookmarkRepository: BookmarkRepository,
) : ViewModel() {

    /**
     * Returns 0 until setPageIndex has stored a value under PAGE_INDEX.
     */
    fun getPageIndex(): Int = savedStateHandle.get<Int>(PAGE_INDEX) ?: 0

    fun setPageIndex(idx: Int) {
        savedStateHandle[PAGE_INDEX] = idx
    }

    /**
     * Each call wraps the repository flow in a new LiveData. getMagazineDetails builds the same
     * flow from the same getMagazine call.
     */
    fun getMagazine(magazineId: String) = magazinRepository.getMagazine(magazineId).asLiveData()

    fun getMagazineDetails(magazineId: String) = magazinRepository.getMagazine(magazineId).asLiveData()

    fun getImages(magazineId: String) = magazinRepository.getImages(magazineId).asLiveData()

    fun getBookmarks() = bookmarkRepository.getAllBookmarkedPages().asLiveData()

    fun getMagazineBookmarks(magazineId: String) = bookmarkRepository.getPages(magazineId).asLiveData()

    fun getBookmarksForMagazine(magazineId: String) = bookmarkRepository.getBookmarkedPages(magazineId).asLiveData()

    fun getBookmarkState(magazineId: String) = bookmarkRepository.getBookmarks(magazineId).asLiveData()

    /**
     * The write runs in viewModelScope, so this returns before the bookmark is stored, and it is
     * cancelled if the ViewModel is cleared first.
     */
    fun addBookmark(bookmark: Bookmark) {
        viewModelScope.launch { bookmarkRepository.addBookmark(bookmark) }
    }

    fun removeBookmark(bookmark: Bookmark) {
        viewModelScope.launch { bookmarkRepository.removeBookmark(bookmark) }
    }

    companion object {
        private const val PAGE_INDEX = "pageIndex"
    }
}
