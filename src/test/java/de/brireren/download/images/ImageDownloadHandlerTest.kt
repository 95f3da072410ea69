/*
 * Checks that ImageDownloadHandler saves each image of a magazine into its FileStorage image file,
 * fetches each image only once, and reports a failed fetch. The handler reports through a
 * callback, which the test turns into a CompletableFuture and waits on by idling the main looper
 * until it completes. Image URLs point at a MockWebServer, so every fetch can be counted and its
 * headers inspected.
 */
package de.brireren.download.images

import android.content.Context
import android.os.Looper
import com.bumptech.glide.Glide
import de.brireren.common.data.DataItem
import de.brireren.common.data.Magazine
import de.brireren.common.storage.DevMenuStorage
import de.brireren.common.util.FileStorage
import de.brireren.common.util.Resource
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageDownloadHandlerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val handler = ImageDownloadHandler(context, CoroutineScope(Dispatchers.IO))

    private fun magazine(vararg ids: String) = Magazine("m1", "Title", 0, "23/24", 0, true, "cover",
        images = ids.map { DataItem(it, "m1", 1, server.url("/$it").toString(), null) })

    /** Downloads off the main thread, as Glide needs, while the main looper runs. */
    private fun download(magazine: Magazine): Resource<Magazine> {
        val result = CompletableFuture<Resource<Magazine>>()
        handler.download(magazine) { result.complete(it) }
        // Idles in a loop rather than once, since the result can arrive only after several rounds
        // of main-thread work.
        while (!result.isDone) shadowOf(Looper.getMainLooper()).idle()
        return result.get()
    }

    @After
    fun tearDown() {
        Glide.tearDown()
        server.shutdown()
    }

    @Test
    fun imagesAreFetchedIntoTheMagazinesImageFilesOnce() {
        server.enqueue(MockResponse().setBody("one"))
        server.enqueue(MockResponse().setBody("two"))

        // MockWebServer serves queued bodies in order; the local paths are expected in the order
        // of the ids, and i2's file is expected to hold the second body.
        val images = (download(magazine("i1", "i2")) as Resource.ForcedUpdate).data.images
        assertEquals(listOf("i1", "i2").map { FileStorage.imageFile(context, "m1", it).absolutePath }, images.map { it.localPath })
        assertEquals("two", FileStorage.imageFile(context, "m1", "i2").readText())

        // A second download of the same ids is expected to return no images and send no request,
        // so the count stays at 2.
        assertTrue((download(magazine("i1", "i2")) as Resource.ForcedUpdate).data.images.isEmpty())
        // takeRequest below returns the earliest recorded request.
        assertEquals(2, server.requestCount)
        // The app's OkHttp client sends the auth token.
        assertEquals("Bearer ${DevMenuStorage(context).authToken()}", server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun failedFetchReportsAnError() {
        server.enqueue(MockResponse().setResponseCode(404))
        // A 404 is expected to surface as Error.Failed rather than as an empty result.
        assertTrue(download(magazine("i1")) is Resource.Error.Failed)
    }
}
