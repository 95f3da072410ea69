/*
 * Checks SearchRepositoryImpl's full-text search over stored PDF text rows. Three rendered
 * magazines get text rows tied to page numbers. searchAll groups hits by magazine, each group
 * under a title row, and searchMagazine lists the hits of one magazine with the page each falls
 * on. The magazine DAO is passed in two of the constructor's positions.
 */
package de.brireren.data.repositories

import androidx.room.Room
import de.brireren.common.data.CategoryItem
import de.brireren.common.data.ItemData
import de.brireren.common.util.Resource
import de.brireren.persistence.AppDatabase
import de.brireren.persistence.entities.PdfTextEntity
import de.brireren.util.PageRenderHelperTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageRenderHelperTest.TwoPageRenderer::class])
class SearchRepositoryImplTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val dao = db.getMagazineDao()
    private val bookmarks = BookmarkRepositoryImpl(context, dao, db.getSinglePageDao(), db.getBookmarkDao())
    private val repository = SearchRepositoryImpl(dao, db.getSinglePageDao(), dao, bookmarks)

    @After
    fun close() = db.close()

    @Test
    fun hitsAreGroupedByMagazineAndASearchInOneMagazineKeepsToItsPages() = runBlocking {
        listOf("m1", "m2", "m3").forEach { db.storeRenderedMagazine(context, it) }
        dao.insertTexts(listOf(
            PdfTextEntity("a", "m1", listOf(1), "Der Ball ist rund."),
            PdfTextEntity("b", "m2", listOf(2), "Ja, der Ball ist rund!"),
            PdfTextEntity("c", "m2", listOf(1), "Der Ball ist flach."),
            PdfTextEntity("d", "m3", listOf(1), "Rund ist der Ball."),
        ))

        // Only a and b match. c lacks rund, and d has all three words in another order, so the
        // query matches as a phrase with case ignored.
        val rows = (repository.searchAll("ball ist rund").first() as Resource.ForcedUpdate).data
        // Each magazine with hits gets a header row whose id is t_ plus the magazine id, followed
        // by its hit rows.
        assertEquals(listOf("t_m1", "a", "t_m2", "b"), rows.map { it.id })
        assertEquals(listOf("Title m1", "Title m2"), listOf(rows[0], rows[2]).map { (it.item as CategoryItem).value })
        // Hit b is on page 2 of m2, which gives the page id m2_0002.
        assertEquals("m2_0002", (rows[3].item as ItemData).page?.id)

        // Loading values are skipped, and the first other value must arrive within five seconds.
        val hits = withTimeout(5_000) { repository.searchMagazine("m2", "ball").first { it !is Resource.Loading } }
        // Within m2, both b and c contain ball, and hits from other magazines are left out. Each
        // hit carries the page it falls on.
        assertEquals(listOf("b" to "m2_0002", "c" to "m2_0001"), (hits as Resource.ForcedUpdate).data.map { it.searchHit.id to it.page?.id })
    }
}
