/*
 * Checks BookmarkRepositoryImpl's bookmark flows against an in-memory Room database holding
 * magazines stored by storeRenderedMagazine, with the TwoPageRenderer shadow configured. Each flow
 * is collected with watch. Each check waits up to five seconds for an emission that matches and
 * skips any values in between.
 */
package de.brireren.data.repositories

import androidx.room.Room
import de.brireren.common.data.Bookmark
import de.brireren.common.data.BookmarkItem
import de.brireren.common.util.Resource
import de.brireren.persistence.AppDatabase
import de.brireren.util.PageRenderHelperTest
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageRenderHelperTest.TwoPageRenderer::class])
class BookmarkRepositoryImplTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Main-thread queries are allowed so the test can call the DAOs directly inside runBlocking.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val repository = BookmarkRepositoryImpl(context, db.getMagazineDao(), db.getSinglePageDao(), db.getBookmarkDao())
    private val bookmark = Bookmark.create("m1", 2, "Title m1", "23/24")

    @After
    fun close() = db.close()

    /**
     * Gives the page ids of a ForcedUpdate result, or null for any other resource, so that a check
     * against another kind of result does not match.
     */
    private fun pages(resource: Resource<List<BookmarkItem>>) = (resource as? Resource.ForcedUpdate)?.data?.map { it.page.id }

    /**
     * Matches only a Message error titled Render Error.
     */
    private fun isRenderError(resource: Resource<*>) = (resource as? Resource.Error.Message)?.errorTitle == "Render Error"

    @Test
    fun addingAndRemovingIsSeenByTheFlowsOfOneAndOfAllMagazines() = runBlocking {
        db.storeRenderedMagazine(context, "m1")
        db.storeRenderedMagazine(context, "m2")
        val all = watch(repository.getAllBookmarkedPages())
        val one = watch(repository.getBookmarkedPages("m1"))
        // With no bookmarks, both flows give ResourceEmpty rather than an empty list.
        all { it == Resource.Error.ResourceEmpty }
        one { it == Resource.Error.ResourceEmpty }

        repository.addBookmark(bookmark)
        repository.addBookmark(Bookmark.create("m2", 1, "Title m2", "23/24"))
        // A page id is the magazine id plus a zero-padded page number, for example m1 page 2 gives
        // m1_0002. The all-magazines flow lists m1 before m2.
        all { pages(it) == listOf("m1_0002", "m2_0001") }
        one { pages(it) == listOf("m1_0002") }

        repository.removeBookmark(bookmark)
        all { pages(it) == listOf("m2_0001") }
        one { it == Resource.Error.ResourceEmpty }
        // Cancels the collectors started by watch. Without this, runBlocking would wait for them
        // forever.
        coroutineContext.cancelChildren()
    }

    @Test
    fun bookmarksWhosePagesAreGoneGiveTheRenderError() = runBlocking {
        db.storeRenderedMagazine(context, "m1")
        repository.addBookmark(bookmark)
        val all = watch(repository.getAllBookmarkedPages())
        val one = watch(repository.getBookmarkedPages("m1"))
        all { pages(it) == listOf("m1_0002") }
        one { pages(it) == listOf("m1_0002") }

        // Deleting the page rows while the bookmark stays makes both flows report the render
        // error.
        db.getSinglePageDao().deletePages("m1")
        all(::isRenderError)
        one(::isRenderError)
        coroutineContext.cancelChildren()
    }
}
