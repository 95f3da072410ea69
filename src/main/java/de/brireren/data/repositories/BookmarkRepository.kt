package de.brireren.data.repositories

import de.brireren.common.data.Bookmark
import de.brireren.common.data.BookmarkItem
import de.brireren.common.data.MagazinePage
import de.brireren.common.util.Resource
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow

/**
 * Bookmarks of magazine pages and the rendered pages they point to.
 */
interface BookmarkRepository {

    suspend fun addBookmark(bookmark: Bookmark): Deferred<Unit>

    suspend fun removeBookmark(bookmark: Bookmark): Deferred<Unit>

    /** The bookmarks of one magazine. */
    fun getBookmarks(magazineId: String): Flow<List<Bookmark>>

    /** The bookmarks of all magazines, each with its page. */
    fun getAllBookmarkedPages(): Flow<Resource<List<BookmarkItem>>>

    /** The bookmarks of one magazine, each with its page. */
    fun getBookmarkedPages(magazineId: String): Flow<Resource<List<BookmarkItem>>>

    /** The rendered pages of one magazine, rendered first where needed. */
    fun getPages(magazineId: String): Flow<Resource<List<MagazinePage>>>
}
