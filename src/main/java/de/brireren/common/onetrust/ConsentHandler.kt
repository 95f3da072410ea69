package de.brireren.common.onetrust

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.brireren.common.storage.BasicStorage
import de.brireren.common.tracking.Tracker
import de.bundesliga.magazin.R

/**
 * The user's consent: asked in a dialog, stored, and handed to tracking and to the web views.
 */
class ConsentHandler(
    context: Context,
    private val basicStorage: BasicStorage,
    private val tracker: Tracker,
) {

    private val storage = context.getSharedPreferences("file:shared_prefs_consent", Context.MODE_PRIVATE)

    init {
        tracker.setTrackingEnabled(isTrackingAllowed())
    }

    /**
     * A consent the user is asked for, with its [Status].
     */
    sealed class Consent(private val status: Status) {
        fun getStatus() = status

        class Tracking(status: Status) : Consent(status)
    }

    enum class Status { GRANTED, DENIED, NOT_SET }

    /**
     * Shows the consent dialog; the choice is stored and handed to tracking, and [onClosed] runs
     * when the dialog is gone, whatever the choice.
     */
    fun showConsentDialog(activity: AppCompatActivity, onClosed: () -> Unit) {
        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.consent_title)
            .setMessage(R.string.consent_message)
            .setPositiveButton(R.string.consent_accept) { _, _ -> setTrackingAllowed(true) }
            .setNegativeButton(R.string.consent_decline) { _, _ -> setTrackingAllowed(false) }
            .setOnDismissListener { onClosed() }
            .show()
    }

    fun getConsents(): List<Consent> = listOf(Consent.Tracking(trackingStatus()))

    /**
     * The consent state the web-view clients pass on: true when the user allowed tracking.
     */
    fun getWebViewConsent(): Boolean = isTrackingAllowed()

    private fun trackingStatus() = when {
        !storage.contains(KEY_TRACKING) -> Status.NOT_SET
        isTrackingAllowed() -> Status.GRANTED
        else -> Status.DENIED
    }

    private fun isTrackingAllowed() = storage.getBoolean(KEY_TRACKING, false)

    private fun setTrackingAllowed(allowed: Boolean) {
        storage.edit().putBoolean(KEY_TRACKING, allowed).apply()
        basicStorage.setHasGivenConsentOnce(true)
        tracker.setTrackingEnabled(allowed)
    }

    companion object {
        private const val KEY_TRACKING = "key:consent_tracking"
    }
}
