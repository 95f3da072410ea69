/*
 * Checks that UrlEndpoint requests offline URLs in the device language and puts local pages ahead
 * of the server's list. Locale.setDefault changes the JVM-wide default, so tearDown restores the
 * value captured when the test instance was created and shuts down the mock server.
 */
package de.brireren.network.api

import android.content.Context
import de.brireren.common.util.Resource
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class UrlEndpointTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val locale = Locale.getDefault()

    /**
     * Plain Retrofit with no custom client, pointed at the mock server; each getUrls call takes
     * the next queued response.
     */
    private val endpoint = UrlEndpoint(
        context,
        Retrofit.Builder().addConverterFactory(MoshiConverterFactory.create())
            .baseUrl(server.url("/")).build().create(UrlService::class.java)
    )

    @After
    fun tearDown() {
        Locale.setDefault(locale)
        server.shutdown()
    }

    @Test
    fun asksInTheDeviceLanguageAndPutsTheLocalUrlsFirst() = runBlocking {
        server.enqueue(MockResponse().setBody("""[{"url":"https://www.example.org/a","last_modified":7}]"""))
        server.enqueue(MockResponse().setBody("[]"))

        // With a German locale the request uses lang=de. The result must list three fixed imprint,
        // legal-notice and privacy pages with app=1&offline=1 before the server's single URL.
        Locale.setDefault(Locale.GERMANY)
        val urls = (endpoint.getUrls() as Resource.ForcedUpdate).data!!.map { it!!.url }
        assertEquals("/offline-urls?lang=de", server.takeRequest().path)
        assertEquals(
            listOf(
                "https://www.example.org/imprint?app=1&offline=1",
                "https://www.example.org/legal-notice?app=1&offline=1",
                "https://www.example.org/privacy?app=1&offline=1",
                "https://www.example.org/a"
            ), urls
        )

        // With a French locale the request asks for lang=en; this call consumes the queued empty
        // array.
        Locale.setDefault(Locale.FRANCE)
        endpoint.getUrls()
        assertEquals("/offline-urls?lang=en", server.takeRequest().path)
    }
}
