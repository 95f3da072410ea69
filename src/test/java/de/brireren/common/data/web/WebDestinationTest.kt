/*
 * Checks that WebDestination maps a URL back to its entry and says which destinations open inside
 * the app. Every expected URL is read through getUrl with the Robolectric application context, so
 * the checks follow the resources and not fixed strings. It also shows that a lookup without a
 * context gives null.
 */
package de.brireren.common.data.web

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebDestinationTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun findsDestinationsByTheirUrlStrings() {
        assertEquals(WebDestination.ABOUT_US, WebDestination.findByUrl(context, WebDestination.ABOUT_US.getUrl(context)))
        assertEquals(WebDestination.PRIVACY, WebDestination.findByUrl(context, WebDestination.PRIVACY.getUrl(context)))
        assertNull(WebDestination.findByUrl(context, "https://elsewhere.invalid/"))
        // A null context gives null even for a URL that belongs to a destination, so callers see
        // null both for no context and for no match.
        assertNull(WebDestination.findByUrl(null, WebDestination.HOME.getUrl(context)))
        assertTrue(WebDestination.HOME.isInApp())
        assertFalse(WebDestination.IMPRINT.isInApp())
    }

    @Test
    fun recognisesWebSearchUrlsWithAnythingAppended() {
        val search = WebDestination.WEB_SEARCH.getUrl(context)
        // Only the start has to match: query text appended after the search URL still counts. The
        // result is a nullable Boolean, so it is compared with true and false rather than passed
        // to assertTrue.
        assertEquals(true, WebDestination.isWebSearchUrl(context, search + "term&start=1"))
        assertEquals(false, WebDestination.isWebSearchUrl(context, WebDestination.HOME.getUrl(context)))
        assertNull(WebDestination.isWebSearchUrl(null, search))
    }
}
