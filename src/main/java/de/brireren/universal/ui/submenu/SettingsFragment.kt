/*
 * Builds the settings screen from a preference XML and reacts to three entries. The consent entry
 * opens the consent dialog, and the push switch toggles push delivery when notification permission
 * exists. The version entry shows a summary and gates the developer menu. updateVersionInfo
 * refreshes both the version summary and the push switch. It runs on creation, on every resume and
 * after the consent dialog closes, so a permission granted elsewhere is picked up when the screen
 * returns. The top bar is shown on resume and hidden on stop.
 */
package de.brireren.universal.ui.submenu

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import dagger.hilt.android.AndroidEntryPoint
import de.bundesliga.magazin.R
import de.brireren.common.onetrust.ConsentHandler
import de.brireren.common.push.PushHandler
import de.brireren.common.storage.DevMenuStorage
import de.brireren.common.tracking.Tracker
import de.brireren.common.tracking.TrackingScreen
import de.brireren.common.util.NavigationHelper
import de.brireren.magazin.ui.base.BaseActivity
import de.brireren.permission.PermissionHelper
import javax.inject.Inject

@AndroidEntryPoint(PreferenceFragmentCompat::class)
class SettingsFragment : Hilt_SettingsFragment() {

    companion object {
        private const val PASSWORD = "DEV_MODE_PASSWORD"
    }

    @Inject
    lateinit var consentHandler: ConsentHandler
    @Inject
    lateinit var pushHandler: PushHandler
    @Inject
    lateinit var trackingInterface: Tracker
    @Inject
    lateinit var devMenuStorage: DevMenuStorage

    /**
     * Counts taps on the version entry. It is reset on each resume, so the count restarts whenever
     * the screen comes back.
     */
    private var versionTapCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        trackingInterface.trackScreen(TrackingScreen.Settings.instance)
    }

    /**
     * Does nothing while the fragment has no activity.
     */
    private fun updateVersionInfo() {
        activity?.let {
            val versionKey = it.getString(R.string.settings_preference_version_key)
            findPreference<Preference>(versionKey)?.summary = "3.0.8.977"
            setupPushPreference(it)
        }
    }

    private fun setupPushPreference(activity: Activity) {
        val switch: SwitchPreference? = findPreference(activity.getString(R.string.settings_preference_push_key))
        switch?.let {
            if (PermissionHelper.hasNotificationPermission(activity)) {
                // Returning true lets the switch take the new value. Non-Boolean values are
                // accepted without calling the push handler.
                it.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, value ->
                    if(value is Boolean) {
                        if (value) pushHandler.enable()
                        else pushHandler.disable()
                    }
                    true
                }
            } else {
                // The switch is forced off and the listener below returns false, so a tap never
                // turns it on. Only the dialog's positive button requests the permission.
                it.isChecked = false
                // Without the permission the change is rejected and the user is asked to grant it
                it.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, _ ->
                    AlertDialog.Builder(activity)
                        .setTitle(R.string.settings_push_alert_title)
                        .setMessage(R.string.settings_push_alert_message)
                        .setPositiveButton(R.string.settings_push_alert_positive) { dialog, _ ->
                            PermissionHelper.requestNotificationPermission(activity)
                            dialog.dismiss()
                        }
                        .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                        .create()
                        .show()
                    false
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.setTopbarVisible(true)
        // Re-run on resume so the push switch is rebuilt after the user comes back from a
        // permission request.
        updateVersionInfo()
        versionTapCount = 0
    }

    override fun onStop() {
        super.onStop()
        (activity as? BaseActivity)?.setTopbarVisible(false)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference_settings, rootKey)
        updateVersionInfo()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Every branch inside let returns. The super call at the end is reached only when the
        // fragment has no context.
        context?.let { context ->
            val preferenceKey = preference.key

            return if(preferenceKey == context.getString(R.string.settings_preference_cmp_key)) {
                (activity as? AppCompatActivity)?.let {
                    // The completion callback refreshes the version summary and the push switch
                    // after the consent dialog closes.
                    consentHandler.showConsentDialog(it) {
                        updateVersionInfo()
                    }
                }
                true
            } else if (preferenceKey == context.getString(R.string.settings_preference_version_key)) {
                // With dev mode already enabled, each tap on the version entry navigates straight
                // to the dev menu, and the tap is still counted.
                if (devMenuStorage.isEnabled())
                    NavigationHelper.navigate(findNavController(), SettingsFragmentDirections.Actions.toDevMenu())
                // Repeated taps on the version entry open the dev mode password prompt
                if (++versionTapCount >= 10) {
                    val editText = EditText(activity).apply {
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                        hint = "Password"
                    }
                    AlertDialog.Builder(activity)
                        .setTitle("Debug Settings")
                        .setView(editText)
                        .setPositiveButton("Enter dev mode") { dialog, _ ->
                            if (editText.text.toString() == PASSWORD) {
                                dialog.dismiss()
                                NavigationHelper.navigate(findNavController(), SettingsFragmentDirections.Actions.toDevMenu())
                            }
                        }
                        .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
                        .create()
                        .show()
                }
                // Returning true marks the click as handled, so the default preference handling is
                // skipped.
                true
            } else {
                super.onPreferenceTreeClick(preference)
            }
        }
        return super.onPreferenceTreeClick(preference)
    }
}
