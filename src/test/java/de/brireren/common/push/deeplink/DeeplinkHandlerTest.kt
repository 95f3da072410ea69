/*
 * Checks how DeeplinkHandler turns the link of an opened push message into extras on an intent.
 * openPush starts an activity whose intent looks like a push message and then gives the handler an
 * empty intent. The link therefore reaches the handler through the shared PushHandler and not
 * through the intent it is handed. App links are used only under the de locale and only once, web
 * links get an embed flag, and other schemes add no extras.
 */
package de.brireren.common.push.deeplink

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.FirebaseApp
import de.brireren.common.push.PushHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class DeeplinkHandlerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var push: PushHandler
    private lateinit var handler: DeeplinkHandler

    @Before
    fun setUp() {
        FirebaseApp.initializeApp(context)
        push = PushHandler(context)
        handler = DeeplinkHandler(push)
    }

    /** Opens a push message carrying [link], then hands an empty intent to the handler. */
    private fun openPush(link: String): Intent {
        // The message id and deeplink extras make the started activity's intent look like an
        // opened push message.
        Robolectric.buildActivity(AppCompatActivity::class.java,
            Intent(context, AppCompatActivity::class.java)
                .putExtra("google.message_id", "0:1")
                .putExtra("deeplink", link)).setup()
        return handler.handleIntent(Intent())
    }

    @Test
    @Config(qualifiers = "de")
    fun appLinkOpensTheMagazineOnGermanDevicesOnce() {
        val intent = openPush("dflapp://magazine")
        assertEquals(true, intent.getBooleanExtra("deeplink", false))
        assertEquals("deeplink_app_magazine", intent.getStringExtra("deeplink_app"))
        // A second empty intent gets no extras, because the first call used up the pending link.
        assertNull(handler.handleIntent(Intent()).extras)
    }

    @Test
    @Config(qualifiers = "en")
    fun appLinkIsIgnoredOnOtherDevices() {
        assertNull(openPush("dflapp://magazine").extras)
    }

    @Test
    fun webLinkIsEmbeddedAndOtherSchemesAreIgnored() {
        val link = "https://www.example.org/news?id=1"
        // The web link comes back unchanged apart from the appended embed flag.
        assertEquals("$link&embed=1", openPush(link).getStringExtra("deeplink_web"))

        assertNull(openPush("mailto:info@example.org").extras)
    }
}
