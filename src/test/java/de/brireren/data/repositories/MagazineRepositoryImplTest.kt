/*
 * Checks how MagazineRepositoryImpl keeps the stored magazine list in step with a list served by
 * MockWebServer. Responses are queued in order, one per fetch, and serve builds each one from id
 * and version pairs. The first read of getAllMagazines fills the empty database. Later
 * fetchAndUpdate calls take new titles and versions for listed magazines and mark a downloaded
 * magazine whose version rose as UPDATE. Magazines the server no longer lists are deleted together
 * with their files.
 */
package de.brireren.data.repositories

import androidx.room.Room
import de.brireren.common.data.MagazineStatus
import de.brireren.common.storage.DevMenuStorage
import de.brireren.common.util.FileStorage
import de.brireren.common.util.Resource
import de.brireren.download.DownloadHandlerImpl
import de.brireren.download.images.ImageDownloadHandler
import de.brireren.download.pdf.PdfDownloadHandler
import de.brireren.network.api.MagazineEndpoint
import de.brireren.network.api.MagazineService
import de.brireren.persistence.AppDatabase
import de.brireren.persistence.mapper.MagazineMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@RunWith(RobolectricTestRunner::class)
class MagazineRepositoryImplTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val dao = db.getMagazineDao()
    private val devMenuStorage = DevMenuStorage(context)
    /**
     * Retrofit points at the mock server's root and parses with Moshi, so each fetch takes the
     * next queued body.
     */
    private val service = Retrofit.Builder().addConverterFactory(MoshiConverterFactory.create())
        .baseUrl(server.url("/")).build().create(MagazineService::class.java)
    /**
     * Image downloads run on the IO dispatcher and PDF downloads on the Main dispatcher.
     */
    private val downloadHandler = DownloadHandlerImpl(
        context,
        ImageDownloadHandler(context, CoroutineScope(Dispatchers.IO)),
        PdfDownloadHandler(context, CoroutineScope(Dispatchers.Main), devMenuStorage),
    )

    // Covers are not under test: their downloads go to a scope that runs nothing.
    private val repository = MagazineRepositoryImpl(dao, db.getPdfCoverDao(), downloadHandler,
        MagazineEndpoint(devMenuStorage, service), CoroutineScope(Job().apply { cancel() }))

    @After
    fun tearDown() {
        db.close()
        server.shutdown()
    }

    /** The server lists the magazines with their versions, titled "[title] id". */
    private fun serve(title: String, vararg versions: Pair<String, Int>) = server.enqueue(MockResponse().setBody(
        versions.joinToString(",", "[", "]") { (id, version) ->
            """{"uuid":"$id","title":"$title $id","date":1,"season":"23/24","last_modified":$version,"published":true,"cover_url":"c"}"""
        }))

    @Test
    fun firstFillStoresTheListAndLaterFetchesUpdateNewerAndRemoveUnlistedMagazines() = runBlocking {
        // Four magazines at version 1 fill the empty database.
        serve("Old", "m1" to 1, "m2" to 1, "m3" to 1, "m4" to 1)
        // Loading, the server's list, then the stored list.
        val stored = repository.getAllMagazines().take(3).last() as Resource.ForcedUpdate
        assertEquals(listOf("Old m1", "Old m2", "Old m3", "Old m4"), stored.data.map { it.title }.sorted())
        // Gives m1 a local path, as a downloaded PDF would have, so the next fetch treats it
        // differently from the others.
        dao.insert(dao.getMagazine("m1")!!.magazine.copy(localPath = "m1.pdf"))

        // m1 and m2 rise to version 2, m3 stays at 1 and m4 is no longer listed.
        serve("New", "m1" to 2, "m2" to 2, "m3" to 1)
        repository.fetchAndUpdate()

        val magazines = dao.all().first().map { MagazineMapper.toMagazine(it) }.sortedBy { it.id }
        // m1 has a file and a newer version, so it keeps its path and becomes UPDATE. m2 is newer
        // but has no file and stays VALID. m3 is unchanged and keeps its old title. m4 is gone.
        assertEquals(listOf(
            listOf("New m1", 2L, "m1.pdf", MagazineStatus.UPDATE),
            listOf("New m2", 2L, null, MagazineStatus.VALID),
            listOf("Old m3", 1L, null, MagazineStatus.VALID),
        ), magazines.map { listOf(it.title, it.lastModified, it.localPath, it.status) })
    }

    @Test
    fun magazineGoneFromTheListLosesItsFiles() = runBlocking {
        // Here fetchAndUpdate alone fills the list, with no earlier getAllMagazines read.
        serve("Old", "m1" to 1, "m2" to 1)
        repository.fetchAndUpdate()
        // Puts a PDF for m2 on disk so its removal can be checked.
        FileStorage.pdfFile(context, "m2").writeText("%PDF")

        serve("Old", "m1" to 1)
        repository.fetchAndUpdate()
        assertEquals(listOf("m1"), dao.all().first().map { it.magazine.id })
        // Dropping m2 from the list also deletes its PDF file.
        assertFalse(FileStorage.pdfFile(context, "m2").exists())
    }
}
