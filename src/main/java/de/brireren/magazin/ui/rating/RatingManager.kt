package de.brireren.magazin.ui.rating

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import timber.log.Timber

/**
 * Asks for a rating through the in-app review flow: once a [RatingTrigger] has occurred often
 * enough, the activity (a [RatingPrompt]) is asked to prompt, and [show] starts the review once the
 * app has been in use long enough.
 */
class RatingManager(
    context: Context,
    private val reviewManager: ReviewManager = ReviewManagerFactory.create(context),
) {

    private val storage = context.getSharedPreferences("file:shared_prefs_rating", Context.MODE_PRIVATE)

    /**
     * @property count How often the trigger occurs before the prompt is asked for
     */
    enum class RatingTrigger(val count: Int) {
        ISSUE_OPENED(3)
    }

    sealed class Trigger {
        /**
         * @property elapsedTime Milliseconds the app has been in the foreground
         */
        data class RatingRequest(val elapsedTime: Long) : Trigger()
    }

    /**
     * Counts [trigger]; each time it reaches its count, the count starts over and [activity] is
     * asked to prompt.
     */
    fun requestRating(activity: Activity, trigger: RatingTrigger) {
        val key = "key:rating_${trigger.name}"
        val count = storage.getInt(key, 0) + 1
        if (count < trigger.count) {
            storage.edit().putInt(key, count).apply()
        } else {
            storage.edit().putInt(key, 0).apply()
            (activity as? RatingPrompt)?.showRatingPrompt()
        }
    }

    /**
     * Starts the review flow when the app has been in use for at least [MIN_ELAPSED_TIME].
     */
    fun show(activity: Activity, trigger: Trigger) {
        if (trigger !is Trigger.RatingRequest || trigger.elapsedTime < MIN_ELAPSED_TIME) return
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                reviewManager.launchReviewFlow(activity, request.result)
            } else {
                Timber.w(request.exception, "Review flow not available")
            }
        }
    }

    companion object {
        const val MIN_ELAPSED_TIME = 60_000L
    }
}
