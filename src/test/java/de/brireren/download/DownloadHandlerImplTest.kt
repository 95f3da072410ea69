/*
 * Checks how DownloadHandlerImpl combines its image and PDF handlers into one Resource<Magazine>,
 * and how the force flag and free memory change that result. Each test builds a magazine whose
 * image URLs point at a MockWebServer. It then calls the blocking download on a worker thread
 * while the test thread keeps idling the main looper, so work the handlers post there can finish.
 * The PDF file is written when the test instance is built, so a test can check whether the handler
 * keeps or deletes it.
 */
package de.brireren.download

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import com.bumptech.glide.Glide
import de.brireren.common.data.DataItem
import de.brireren.common.data.Magazine
import de.brireren.common.data.MagazineStatus
import de.brireren.common.storage.DevMenuStorage
import de.brireren.common.util.FileStorage
import de.brireren.common.util.Resource
import de.brireren.download.images.ImageDownloadHandler
import de.brireren.download.pdf.PdfDownloadHandler
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadHandlerImplTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * The PDF handler gets a Dispatchers.Main scope, so its work waits for the main looper to be
     * idled; the image handler's scope uses Dispatchers.IO.
     */
    private val handler = DownloadHandlerImpl(
        context,
        ImageDownloadHandler(context, CoroutineScope(Dispatchers.IO)),
        PdfDownloadHandler(context, CoroutineScope(Dispatchers.Main), DevMenuStorage(context))
    )
    // The PDF is already there, so its download ends at once.
    private val pdf = FileStorage.pdfFile(context, "m1").apply { writeText("%PDF") }

    /**
     * Each id becomes an image of m1 whose URL is that id's path on the server, e.g. "i1" gives
     * /i1.
     */
    private fun magazine(vararg ids: String) = Magazine("m1", "Title", 0, "23/24", 0, true, "cover",
        images = ids.map { DataItem(it, "m1", 1, server.url("/$it").toString(), null) })

    /** Downloads with [availableMegabytes] of free memory, off the main thread while the main looper runs. */
    private fun download(magazine: Magazine, force: Boolean, availableMegabytes: Long = 1024): Resource<Magazine> {
        // The shadow takes bytes, e.g. 180 MB becomes 180 * 1024 * 1024 = 188743680.
        shadowOf(context.getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = availableMegabytes * 1024 * 1024 })
        // download returns only when both parts are done, so it runs on its own thread and leaves
        // the test thread free to idle the main looper below.
        val result = Executors.newSingleThreadExecutor().submit<Resource<Magazine>> { handler.download(magazine, force) }
        while (!result.isDone) shadowOf(Looper.getMainLooper()).idle()
        return result.get()
    }

    @After
    fun tearDown() {
        // Clears Glide's singleton, which holds this test's application.
        Glide.tearDown()
        server.shutdown()
    }

    /**
     * One queued response for i1; the merged magazine is expected to carry both the PDF path and
     * the image file path.
     */
    @Test
    fun pdfAndImagesMergeIntoOneMagazine() {
        server.enqueue(MockResponse().setBody("image"))
        val magazine = (download(magazine("i1"), false) as Resource.ForcedUpdate).data
        assertEquals(pdf.absolutePath, magazine.localPath)
        assertEquals(FileStorage.imageFile(context, "m1", "i1").absolutePath, magazine.images.single().localPath)
    }

    /**
     * The forced run must come first, because the unforced run is expected to delete the one PDF
     * written for this instance.
     */
    @Test
    fun imageFailureKeepsFilesOnlyWhenForced() {
        // A magazine without images fails its image download.
        val forced = download(magazine(), true) as Resource.ForcedUpdate
        assertEquals(MagazineStatus.ERROR, forced.data.status)
        assertTrue(pdf.exists())

        assertEquals(Resource.Error.ResourceEmpty, download(magazine(), false))
        assertFalse(pdf.exists())
    }

    @Test
    fun tooLittleMemoryStopsTheDownload() {
        // 180 MB is expected to be too little, while the 1024 MB default lets the other tests
        // through.
        assertEquals(Resource.Error.NotEnoughMemory, download(magazine(), false, availableMegabytes = 180))
    }
}
