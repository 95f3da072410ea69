/*
 * Checks that an image download started through Glide from the application context goes over HTTP
 * to a local MockWebServer, returns the served bytes unchanged and sends the expected bearer
 * Authorization header.
 */
package de.brireren.network.api.images

import android.os.Looper
import com.bumptech.glide.Glide
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class CustomGlideModuleTest {
    @Test
    fun glideLoadsThroughTheAppClientWithTheAuthToken() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("image"))
        val target = Glide.with(RuntimeEnvironment.getApplication()).downloadOnly()
            .load(server.url("/cover.png").toString()).submit()
        // Glide completes its work through the main looper, so the blocking target.get() runs on
        // another thread while this thread keeps idling the Robolectric main looper until the
        // future is done; calling get() here directly would never return.
        val file = Executors.newSingleThreadExecutor().submit<java.io.File> { target.get() }
        while (!file.isDone) shadowOf(Looper.getMainLooper()).idle()

        assertEquals("image", file.get().readText())
        assertEquals("Bearer production-auth-token", server.takeRequest().getHeader("Authorization"))
        server.shutdown()
    }
}
