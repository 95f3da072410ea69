/*
 * Checks that RatingManager launches the in-app review only after enough rating triggers have
 * arrived and the app time sent with the prompt has reached RatingManager.MIN_ELAPSED_TIME. A
 * counting fake review manager records each launch. An activity implementing RatingPrompt answers
 * every prompt by calling show with its own elapsedTime, so the test can move the app time between
 * batches of triggers.
 */
package de.brireren.magazin.ui.rating

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RatingManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Counts launchReviewFlow calls before passing them to the fake, so assertions can read how
     * many review flows were started.
     */
    class Reviews(context: Context) : FakeReviewManager(context) {
        var launched = 0
        override fun launchReviewFlow(activity: Activity, info: ReviewInfo): Task<Void> {
            launched++
            return super.launchReviewFlow(activity, info)
        }
    }

    /** Prompts like MainActivity, with the app time set by the test. */
    class PromptActivity : AppCompatActivity(), RatingPrompt {
        lateinit var ratingManager: RatingManager
        var elapsedTime = 0L
        override fun showRatingPrompt() =
            ratingManager.show(this, RatingManager.Trigger.RatingRequest(elapsedTime))
    }

    @Test
    fun showsTheReviewAfterItsTriggersAndEnoughAppTime() {
        val reviews = Reviews(context)
        val activity = Robolectric.buildActivity(PromptActivity::class.java).setup().get()
        activity.ratingManager = RatingManager(context, reviews)
        // Each trigger is followed by idling the main looper, so work that requestRating posts
        // runs before the next trigger or assertion.
        fun trigger(times: Int) = repeat(times) {
            activity.ratingManager.requestRating(activity, RatingManager.RatingTrigger.ISSUE_OPENED)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // One unit short of the minimum, three triggers launch nothing. The launch is expected on
        // the sixth trigger overall, which is the third one sent at the minimum time.
        activity.elapsedTime = RatingManager.MIN_ELAPSED_TIME - 1
        trigger(3)
        assertEquals(0, reviews.launched)

        activity.elapsedTime = RatingManager.MIN_ELAPSED_TIME
        trigger(2)
        assertEquals(0, reviews.launched)
        trigger(1)
        assertEquals(1, reviews.launched)
    }
}
