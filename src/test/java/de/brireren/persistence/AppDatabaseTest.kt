/*
 * Runs the Room AppDatabase in memory under Robolectric and checks its schema, foreign-key
 * cascades, full-text search and Flow re-emission through the DAOs. The open-helper factory
 * captures Room's open callback, so a test can replay onCreate against the tables that already
 * exist. Main-thread queries are allowed because the tests call DAO methods directly from
 * runBlocking on the test thread. Each test builds a fresh database, which is closed after the
 * test.
 */
package de.brireren.persistence

import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import de.brireren.common.data.Article
import de.brireren.common.data.Bookmark
import de.brireren.common.data.CoverImage
import de.brireren.common.data.DataItem
import de.brireren.common.data.Magazine
import de.brireren.common.data.MagazinePage
import de.brireren.common.data.MagazineStatus
import de.brireren.persistence.entities.BookmarkEntity
import de.brireren.persistence.entities.MagazineEntity
import de.brireren.persistence.entities.PdfTextEntity
import de.brireren.persistence.mapper.BookmarkMapper
import de.brireren.persistence.mapper.MagazineMapper
import de.brireren.persistence.mapper.PageMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    /**
     * Set when Room creates the open helper during build, so it is filled before any test runs.
     */
    private var openCallback: SupportSQLiteOpenHelper.Callback? = null
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .openHelperFactory { config -> openCallback = config.callback; FrameworkSQLiteOpenHelperFactory().create(config) }
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    /**
     * A magazine row with null URL and path fields and VALID status, enough to satisfy the foreign
     * keys of texts and bookmarks.
     */
    private fun entity(id: String) = MagazineEntity(id, "Title $id", 1L, "cover", "22/23", 2L, true, null, null, MagazineStatus.VALID)

    /**
     * A fully filled domain magazine whose article text holds "Anpfiff" plus its id, so a search
     * for "Anpfiff" matches every stored magazine.
     */
    private fun magazine(id: String) = Magazine(
        id, "Title $id", 1L, "22/23", 2L, true, "cover", "pdf", "$id.pdf", MagazineStatus.UPDATE,
        cover = CoverImage(id, id, "cover", "cover.png"),
        images = listOf(DataItem("i$id", id, 1, "url", null, "image.png")),
        articles = listOf(Article("t$id", id, listOf(3, 4), "Anpfiff in $id")),
    )

    private fun text(id: String, magazineId: String, text: String) = PdfTextEntity(id, magazineId, listOf(3, 4), text)

    /**
     * A raw count over the named table, so rows are seen even where no DAO query reaches them; the
     * single row's first column holds the count.
     */
    private fun count(table: String) = db.query("SELECT COUNT(*) FROM `$table`", null).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun schemaValidatesAndDeletingAMagazineCascadesToItsRows() = runBlocking {
        // Creating over the existing tables runs Room's schema validation, which throws on a mismatch.
        openCallback!!.onCreate(db.openHelper.writableDatabase)

        listOf("m1", "m2").forEach { id ->
            // Stored as MagazineDownloadRepositroyImpl and MagazineRepositoryImpl store a magazine.
            val rows = MagazineMapper.toMagazineEntity(magazine(id))
            db.getMagazineDao().insert(rows.magazine)
            db.getMagazineDao().insertTexts(rows.texts)
            db.getPdfImageDao().insertImages(rows.images)
            db.getPdfCoverDao().insert(rows.cover!!)
            db.getSinglePageDao().insertPages(listOf(PageMapper.toEntity(MagazinePage.create(id, 1, "page.png"))))
            db.getBookmarkDao().insertBookmark(BookmarkMapper.toEntity(Bookmark.create(id, 1, "Title", "22/23")))
        }
        // Reading m1 back and mapping it must give an equal Magazine, so every field survives
        // storage, status UPDATE included.
        assertEquals(magazine("m1"), MagazineMapper.toMagazine(db.getMagazineDao().getMagazine("m1")!!))

        // Only the magazine row is deleted; its texts, images, page, bookmark and cover must go
        // with it, leaving exactly one row per table, those of m2.
        db.getMagazineDao().delete(MagazineMapper.toMagazineEntity(magazine("m1")).magazine)

        listOf("magazin", "pdf_text", "pdf_image", "single_page", "bookmarks", "pdf_cover").forEach {
            assertEquals(it, 1, count(it))
        }
        assertEquals(listOf("m2"), db.getMagazineDao().all().first().map { it.magazine.id })
        // The full-text index must no longer return m1's text after the cascade.
        assertEquals(listOf("m2"), db.getMagazineDao().searchText("Anpfiff").first().map { it.magazineId })
    }

    @Test
    fun fullTextSearchFindsAPhraseAndFollowsUpdatesAndDeletes() = runBlocking {
        val dao = db.getMagazineDao()
        dao.insert(entity("m1"))
        dao.insert(entity("m2"))
        dao.insertTexts(listOf(text("a", "m1", "Der Ball ist rund."), text("b", "m1", "Rund ist der Ball."), text("c", "m2", "Ein Ball ist rund")))
        // The quotes make this a phrase query: case is ignored but word order counts, so "Der Ball
        // ist rund." and "Ein Ball ist rund" match and "Rund ist der Ball." does not.
        val phrase = "\"ball ist rund\""

        assertEquals(setOf("a", "c"), dao.searchText(phrase).first().map { it.id }.toSet())
        assertEquals(listOf("c"), dao.searchInMagazine("m2", phrase).first().map { it.id })

        // Inserting id c again is expected to replace its text, and the delete matches by id, so
        // the empty text still removes a.
        dao.insertTexts(listOf(text("c", "m2", "Das Tor ist leer")))
        dao.deleteTexts(listOf(text("a", "m1", "")))

        // After the replace and the delete no row holds the phrase, and the new text is found by a
        // single lowercase word.
        assertEquals(emptyList<PdfTextEntity>(), dao.searchText(phrase).first())
        assertEquals(listOf("c"), dao.searchText("tor").first().map { it.id })
    }

    @Test
    fun flowOfBookmarksEmitsAgainWhenTheTableChanges() = runBlocking {
        db.getMagazineDao().insert(entity("m1"))
        // Unlimited capacity lets the collector send without suspending while the test thread
        // waits to receive.
        val emissions = Channel<List<BookmarkEntity>>(Channel.UNLIMITED)
        // The collection runs on Dispatchers.IO because the runBlocking thread is busy waiting on
        // the channel.
        val job = launch(Dispatchers.IO) { db.getBookmarkDao().getBookmarksByMagazine("m1").collect { emissions.send(it) } }

        // The first item is the initial empty list and the second follows the insert; the timeout
        // makes a missing re-emission fail instead of hanging.
        withTimeout(5_000) {
            assertEquals(0, emissions.receive().size)
            db.getBookmarkDao().insertBookmark(BookmarkEntity("b1", "m1", 7, "Title", "22/23"))
            assertEquals(listOf(7), emissions.receive().map { it.page })
        }
        // The collection never ends by itself, so it is cancelled to let runBlocking return.
        job.cancel()
    }
}
