/*
 * Checks PushHandler's stored on and off state and its onboarding snackbar. The enabled flag lives
 * in the default shared preferences under the settings switch key, so a new handler reads what an
 * earlier one wrote. Onboarding shows a snackbar at most once per trigger and none while push is
 * on. Firebase is initialised before each test.
 */
package de.brireren.common.push

import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.firebase.FirebaseApp
import de.bundesliga.magazin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PushHandlerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun initFirebase() {
        FirebaseApp.initializeApp(context)
    }

    @Test
    fun enableAndDisableAreStoredForTheSettingsSwitch() {
        val push = PushHandler(context)
        push.enable()
        // A new instance reads the value back, so the state is stored and not held only in this
        // object.
        assertTrue(PushHandler(context).isEnabled())
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(context.getString(R.string.settings_preference_push_key), false))
        push.disable()
        assertFalse(PushHandler(context).isEnabled())
    }

    @Test
    fun showsEachOnboardingBannerOnceWhilePushIsOff() {
        val push = PushHandler(context)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Fires the trigger, lets one second of main looper time pass so any delayed showing
        // happens, and returns the snackbar text view found in the activity, or null if there is
        // none.
        fun banner(trigger: OnboardingTrigger): TextView? {
            push.handleOnboarding(trigger)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            return activity.findViewById(com.google.android.material.R.id.snackbar_text)
        }

        val first = banner(OnboardingTrigger.APP)!!
        assertEquals(context.getString(R.string.onboarding_push_message), first.text.toString())
        // The same view object after a second APP trigger means no new snackbar was added.
        assertSame(first, banner(OnboardingTrigger.APP))
        val second = banner(OnboardingTrigger.MAGAZINE)
        // A different trigger gets its own banner once.
        assertNotSame(first, second)

        push.enable()
        // With push on, ISSUE shows nothing, so the view found is still the MAGAZINE banner.
        assertSame(second, banner(OnboardingTrigger.ISSUE))
    }
}
