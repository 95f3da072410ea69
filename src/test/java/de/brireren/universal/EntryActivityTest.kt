/*
 * Starts EntryActivity under Robolectric and checks the offboarding dialog that appears after a
 * delay. Confirming opens the redirect URL with a VIEW intent and finishes the activity;
 * dismissing only finishes it.
 */
package de.brireren.universal

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import de.bundesliga.magazin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EntryActivityTest {

    private val activity = Robolectric.buildActivity(EntryActivity::class.java).setup().get()

    private fun offboardingDialog(): AlertDialog {
        // The dialog must not exist after 1.9 seconds of looper time but must exist after 2.1
        // seconds, so the delay lies between those bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(ShadowDialog.getLatestDialog())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun offboardingActionOpensTheRedirectPageAndEndsTheTask() {
        val dialog = offboardingDialog()
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work the click posts to the main looper before the intent and the
        // finishing state are checked.
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse(activity.getString(R.string.sunset_redirect_url)), started.data)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dismissingTheDialogEndsTheTask() {
        offboardingDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        // Dismissing finishes the activity without starting another one.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
