package de.brireren.common.push

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.preference.PreferenceManager
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import de.brireren.common.push.deeplink.DeeplinkReceiver
import de.brireren.permission.PermissionHelper
import de.bundesliga.magazin.R
import timber.log.Timber

/**
 * Push messages through Firebase Messaging: the user's on/off choice (shared with the push switch
 * in the settings), the push id, the onboarding banners, and the deeplink of an opened message.
 * Firebase is reached only on use, as the app initializes it after this is created.
 */
class PushHandler(context: Context) : DeeplinkReceiver, Application.ActivityLifecycleCallbacks {

    private val context = context.applicationContext
    private val settings = PreferenceManager.getDefaultSharedPreferences(this.context)
    private val storage = this.context.getSharedPreferences("file:shared_prefs_push", Context.MODE_PRIVATE)
    private val pushKey = this.context.getString(R.string.settings_preference_push_key)

    private var currentActivity: Activity? = null
    private var pendingDeeplink: String? = null

    init {
        (this.context as Application).registerActivityLifecycleCallbacks(this)
    }

    fun isEnabled() = settings.getBoolean(pushKey, false)

    fun enable() {
        settings.edit().putBoolean(pushKey, true).apply()
        FirebaseMessaging.getInstance().apply {
            isAutoInitEnabled = true
            token.addOnSuccessListener { storage.edit().putString(KEY_PUSH_ID, it).apply() }
                .addOnFailureListener { Timber.w(it, "No push token") }
        }
    }

    fun disable() {
        settings.edit().putBoolean(pushKey, false).apply()
        storage.edit().remove(KEY_PUSH_ID).apply()
        FirebaseMessaging.getInstance().apply {
            isAutoInitEnabled = false
            deleteToken()
        }
    }

    /**
     * The push token, once Firebase has handed one out.
     */
    fun getPushId(): String? = storage.getString(KEY_PUSH_ID, null)

    /**
     * Shows [trigger]'s onboarding banner, an invitation to turn push on, on the visible screen:
     * at most once per key, and only while push is off.
     */
    fun handleOnboarding(trigger: OnboardingTrigger) {
        val activity = currentActivity ?: return
        val view = activity.findViewById<View>(android.R.id.content) ?: return
        if (isEnabled() || storage.getBoolean(trigger.key, false)) return
        storage.edit().putBoolean(trigger.key, true).apply()
        Snackbar.make(view, R.string.onboarding_push_message, Snackbar.LENGTH_LONG)
            .setAction(R.string.onboarding_push_action) {
                PermissionHelper.requestPermission(activity) { granted -> if (granted) enable() }
            }
            .show()
    }

    override fun pendingDeeplink(): String? = pendingDeeplink.also { pendingDeeplink = null }

    /**
     * An opened push message starts the app with its data as extras; its deeplink is kept.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val intent = activity.intent ?: return
        if (savedInstanceState == null && intent.hasExtra(EXTRA_MESSAGE_ID)) {
            intent.getStringExtra(EXTRA_DEEPLINK)?.let { pendingDeeplink = it }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    companion object {
        private const val KEY_PUSH_ID = "key:push_id"
        private const val EXTRA_MESSAGE_ID = "google.message_id"
        private const val EXTRA_DEEPLINK = "deeplink"
    }
}
