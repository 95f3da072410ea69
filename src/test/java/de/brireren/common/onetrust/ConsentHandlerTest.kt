/*
 * Checks that ConsentHandler switches a shared TrackingSet on and off with the choice made in its
 * dialog, and that it stores that choice. Each test clicks one button of the real dialog, then
 * tracks a screen and an event and inspects what each AnalyticsTracker recorded. Storage is
 * BasicStorage on the application context, so a handler built later reads the choice made through
 * an earlier one, as after a restart.
 */
package de.brireren.common.onetrust

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import de.brireren.common.storage.BasicStorage
import de.brireren.common.tracking.AnalyticsTracker
import de.brireren.common.tracking.TrackingConstants
import de.brireren.common.tracking.TrackingScreen
import de.brireren.common.tracking.TrackingSet
import de.brireren.common.onetrust.ConsentHandler.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ConsentHandlerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Two trackers in one set show that consent reaches every member, not only the first.
     */
    private val trackers = listOf(AnalyticsTracker(), AnalyticsTracker())
    private val appTracker = TrackingSet().apply { addAll(trackers) }

    /**
     * Each call builds a new handler over the same storage. Passing another set lets a test check
     * what a new handler applies to it when it is built.
     */
    private fun handler(tracker: TrackingSet = appTracker) = ConsentHandler(context, BasicStorage(context), tracker)

    /**
     * Opens the dialog in a new activity, clicks the given button, and requires the close callback
     * to have run once the main looper is idle.
     */
    private fun choose(handler: ConsentHandler, button: Int) {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var closed = false
        handler.showConsentDialog(activity) { closed = true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(closed)
    }

    private fun track() {
        appTracker.trackScreen(TrackingScreen.Magazin)
        appTracker.trackEvent(TrackingConstants.Event.SearchSubmitted("kader"))
    }

    @Test
    fun tracksToEveryTrackerOnlyWhileConsentIsGiven() {
        val consent = handler()
        track()
        // With no choice stored yet, every tracker drops the calls.
        trackers.forEach { assertTrue(it.tracked.isEmpty()) }

        choose(consent, DialogInterface.BUTTON_POSITIVE)
        track()
        trackers.forEach {
            assertEquals(listOf(TrackingScreen.Magazin, TrackingConstants.Event.SearchSubmitted("kader")), it.tracked)
        }

        choose(consent, DialogInterface.BUTTON_NEGATIVE)
        track()
        // After denying, the two entries recorded earlier stay and none are added, so withdrawing
        // stops tracking without clearing what was already recorded.
        trackers.forEach { assertEquals(2, it.tracked.size) }
    }

    @Test
    fun storedChoiceIsListedAndAppliedToTrackingOnStart() {
        // Exactly one consent is listed, and it starts as NOT_SET.
        assertEquals(Status.NOT_SET, handler().getConsents().single().getStatus())
        choose(handler(), DialogInterface.BUTTON_POSITIVE)

        // A new set with one tracker: the stored grant must be applied to it when the handler is
        // built, before any dialog is shown.
        val restarted = TrackingSet().apply { add(AnalyticsTracker()) }
        val consent = handler(restarted)
        assertEquals(Status.GRANTED, consent.getConsents().single().getStatus())
        // The stored grant is also reported as the web view consent.
        assertTrue(consent.getWebViewConsent())
        restarted.trackScreen(TrackingScreen.Default)
        assertEquals(1, (restarted.single() as AnalyticsTracker).tracked.size)

        choose(consent, DialogInterface.BUTTON_NEGATIVE)
        // A handler over an empty set still reads the stored denial, so the status comes from
        // storage and not from the trackers.
        assertEquals(Status.DENIED, handler(TrackingSet()).getConsents().single().getStatus())
    }
}
