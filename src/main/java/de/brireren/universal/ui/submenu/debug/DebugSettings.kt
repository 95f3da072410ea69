/*
 * Builds a developer settings screen from an XML preference resource and adds a category that
 * lists each consent with its current status. Drop-down, switch and push-ID preferences get
 * summaries that mirror their values. onCreatePreferences must load the XML first, because every
 * later lookup and addition works on the preferenceScreen it creates. Clicks on two keys are
 * handled here: one asks the view model to force a magazine update and shows the outcome as a
 * toast, the other resets the developer menu and leaves the screen.
 */
package de.brireren.universal.ui.submenu.debug

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.preference.DropDownPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import dagger.hilt.android.AndroidEntryPoint
import de.bundesliga.magazin.R
import de.brireren.common.onetrust.ConsentHandler
import de.brireren.common.push.PushHandler
import de.brireren.common.util.Resource
import de.brireren.data.viewmodels.debug.DebugViewModel
import javax.inject.Inject

/**
 * Debug settings screen for developer preferences
 */
@AndroidEntryPoint(PreferenceFragmentCompat::class)
class DebugSettings : Hilt_DebugSettings() {

    private val viewModel: DebugViewModel by viewModels()
    @Inject
    lateinit var pushHandler: PushHandler
    @Inject
    lateinit var consentHandler: ConsentHandler

    /**
     * The summary shows the display label of the selected value, both at setup and after each
     * change. For example, if the new value is "b" and the entry values are ["a","b"], the index
     * is 1 and the summary becomes entries[1]. A value that is not in the list gives -1 and clears
     * the summary.
     */
    private fun setupDropDown(preference: DropDownPreference?) {
        if (preference != null) {
            preference.setOnPreferenceChangeListener { _, newValue ->
                val index = preference.findIndexOfValue(newValue.toString())
                // The listener runs before the new value is stored, so it reads newValue rather
                // than preference.value; returning true lets the change be saved.
                preference.summary = if (index >= 0) preference.entries[index] else null
                true
            }

            val index = preference.findIndexOfValue(preference.value)
            preference.summary = if (index >= 0) preference.entries[index] else null
        }
    }

    private fun setupSwitch(preference: SwitchPreference?) {
        if (preference != null) {
            preference.setOnPreferenceChangeListener { _, newValue ->
                preference.summary = if (newValue as Boolean) "ON" else "OFF"
                true
            }
            preference.summary = if (preference.isChecked) "ON" else "OFF"
        }
    }

    private fun setupPushId(preference: Preference?) {
        if (preference != null) {
            // The push ID is read once, when the screen is created, and is not refreshed
            // afterwards.
            preference.summary = pushHandler.getPushId()
        }
    }

    private fun showConsentStatus() {
        val cat = PreferenceCategory(requireContext())
        cat.title = "Consent Status"
        // The category is attached to the screen before any child is added, which is the order a
        // PreferenceGroup needs.
        this.preferenceScreen.addPreference(cat)

        for (c in consentHandler.getConsents()) {
            val pref = Preference(cat.context)
            // Each consent appears under its runtime class's simple name, with getStatus() turned
            // into text as the summary.
            pref.title = c::class.java.simpleName
            pref.summary = "${c.getStatus()}"
            cat.addPreference(pref)
        }
    }

    private fun setupPreferences() {
        viewModel.enableDevMenu()

        // A key missing from the XML yields null, which each setup helper skips.
        setupDropDown(
            findPreference(getString(R.string.settings_developer_menu_backend_environment_key))
        )
        setupDropDown(
            findPreference(getString(R.string.settings_developer_menu_webview_env_key))
        )
        setupDropDown(
            findPreference(getString(R.string.settings_developer_menu_submenu_key))
        )
        setupSwitch(
            preference = findPreference(
                getString(R.string.settings_developer_menu_show_unpublished_magazines_key)
            ),
        )
        setupPushId(findPreference(getString(R.string.settings_developer_menu_push_id_key)))
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_debug_settings, rootKey)
        showConsentStatus()
        setupPreferences()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Keys are compared with resource strings; a preference with a null key matches neither
        // and goes to the default handling.
        return when(preference.key) {
            preference.context.getString(R.string.d_settings_magazine_update_key) -> {
                // The result is used directly, and only ForcedUpdate and Error produce a toast.
                // Either way, returning true marks the click as handled.
                when(viewModel.forceUpdate()) {
                    is Resource.ForcedUpdate -> {
                        Toast.makeText(
                            preference.context,
                            "Forced Update for every Magazine",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    is Resource.Error -> {
                        Toast.makeText(
                            preference.context,
                            "Error: could not force update",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else -> {}
                }
                true
            }
            preference.context.getString(R.string.settings_developer_menu_reset_key) -> {
                viewModel.resetDevMenu()
                // After the reset, the screen closes by navigating up.
                findNavController().navigateUp()
                true
            }
            else -> super.onPreferenceTreeClick(preference)
        }
    }
}
