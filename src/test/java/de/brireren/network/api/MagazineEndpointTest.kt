/*
 * Runs MagazineEndpoint against a MockWebServer through Retrofit built with Network's HTTP client.
 * Whatever that client adds to requests therefore shows up in the recorded requests. Responses are
 * queued in order and each endpoint call consumes the next one; server.takeRequest returns the
 * requests in the same order. One test checks how list and detail JSON map into magazines and what
 * the developer-menu settings add. The other checks which Resource errors empty, failing and
 * malformed responses produce.
 */
package de.brireren.network.api

import android.content.Context
import androidx.preference.PreferenceManager
import de.brireren.common.storage.DevMenuStorage
import de.brireren.common.util.Resource
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@RunWith(RobolectricTestRunner::class)
class MagazineEndpointTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val devMenuStorage = DevMenuStorage(context)

    /** The services as Network builds them, on the mock server instead of the dev menu's base URL. */
    private fun retrofit() = Retrofit.Builder()
        .addConverterFactory(MoshiConverterFactory.create())
        .client(Network.createHttpClient(devMenuStorage))
        .baseUrl(server.url("/"))
        .build()

    /**
     * Builds a new Retrofit and endpoint on every call, but DevMenuStorage is shared, so
     * preferences written earlier in a test apply to every call.
     */
    private fun endpoint() = MagazineEndpoint(devMenuStorage, retrofit().create(MagazineService::class.java))

    private fun respond(code: Int, body: String) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun listAndDetailMapIntoMagazinesWithTheDevMenuAuthAndCacheFlag() = runBlocking {
        // The debug menu picks the local backend and shows unpublished magazines.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("settings_developer_menu_backend_environment", "http://localhost:8080/")
            .putBoolean("settings_developer_menu_show_unpublished_magazines", true).commit()
        // Two responses are queued: the list for getAllMagazines, then the detail for getMagazine.
        respond(200, """[{"uuid":"m1","title":"Issue 1","date":1,"season":"23/24","last_modified":5,"published":false,"cover_url":"http://x/c.png"}]""")
        respond(200, """{"uuid":"m1","title":"Issue 1","date":1,"season":"23/24","last_modified":5,"published":true,
            "cover_url":"http://x/c.png","pdf_url":"http://x/m.pdf","articles":[{"uuid":"a","pages":[2],"text":"<p>t</p>","link":"l"}],
            "images":[{"uuid":"i","page":3,"url":"http://x/i.png","caption":null}]}""")

        // A successful fetch comes back as Resource.ForcedUpdate holding the mapped data.
        val list = (endpoint().getAllMagazines() as Resource.ForcedUpdate).data!!
        assertEquals(listOf("m1" to "http://x/c.png"), list.map { it.id to it.coverUrl })
        val request = server.takeRequest()
        // With these preferences set, the list request must carry cache=false and the bearer token
        // "local-auth-token".
        assertEquals("/magazines?cache=false", request.path)
        assertEquals("Bearer local-auth-token", request.getHeader("Authorization"))

        val magazine = (endpoint().getMagazine("m1") as Resource.ForcedUpdate).data!!
        assertEquals("http://x/m.pdf", magazine.url)
        // The article's "pages" field maps to pageNumbers, and the image's "url" field maps to
        // url.
        assertEquals(listOf(2), magazine.articles.single().pageNumbers)
        assertEquals("http://x/i.png", magazine.images.single().url)
        assertEquals("/magazines/m1", server.takeRequest().path)
    }

    @Test
    fun emptyBodiesHttpErrorsAndMalformedJsonGiveTheirErrors() = runBlocking {
        // The responses are queued in call order: an empty array, a 204 with no body, a 500, and
        // an object missing most fields.
        respond(200, "[]")
        respond(204, "")
        respond(500, "server down")
        respond(200, """[{"uuid":"m1"}]""")

        // An empty list and a 204 both give ResourceEmpty. The 500 gives HttpError with the
        // response body as its message, and the incomplete object gives JsonError.
        assertEquals(Resource.Error.ResourceEmpty, endpoint().getAllMagazines())
        assertEquals(Resource.Error.ResourceEmpty, endpoint().getMagazine("m1"))
        assertEquals("server down", (endpoint().getAllMagazines() as Resource.Error.HttpError).message)
        assertTrue(endpoint().getAllMagazines() is Resource.Error.JsonError)
    }
}
