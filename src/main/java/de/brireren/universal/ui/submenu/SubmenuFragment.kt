/*
 * Shows a submenu made of static entries from a preference XML plus entries supplied by remote
 * configuration, with the remote list chosen by device language. Remote entries open their URL
 * either externally or in the app's web view, and the static settings entry navigates to the
 * settings screen. When the remote config is not yet loaded, it is initialized with
 * initRemoteSubmenu as the callback, so those entries may appear after the screen is built.
 */
package de.brireren.universal.ui.submenu

import android.net.Uri
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import dagger.hilt.android.AndroidEntryPoint
import de.bundesliga.magazin.R
import de.brireren.common.storage.DevMenuStorage
import de.brireren.common.tracking.Tracker
import de.brireren.common.tracking.TrackingScreen
import de.brireren.common.util.NavigationHelper
import de.brireren.universal.remote.RemoteConfig
import de.brireren.universal.remote.RemoteHelper
import de.brireren.universal.remote.RemoteSubmenu
import de.brireren.universal.ui.AppDirections
import de.brireren.universal.ui.webview.ExternalLinkHandler
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint(PreferenceFragmentCompat::class)
class SubmenuFragment : Hilt_SubmenuFragment() {
    @Inject
    lateinit var trackingInterface: Tracker
    @Inject
    lateinit var devMenuStorage: DevMenuStorage

    private fun initRemoteSubmenu(config: RemoteSubmenu) {
        // Returns without changes if the fragment is detached when the callback arrives.
        val context = context?: return
        val screen = preferenceScreen
        // Only a German default locale selects the de list. Every other language falls back to en.
        val items = if(Locale.getDefault().language == Locale("de").language) {
            config.de
        } else {
            config.en
        }
        RemoteHelper.populate(items, context, screen, this::openWebView)
    }

    private fun openWebView(url: String) {
        // ExternalLinkHandler decides for each URL whether to leave the app. Otherwise the URL is
        // passed as a navigation argument to the in-app web view.
        if (ExternalLinkHandler.shouldOpenExternally(requireContext(), null, url, "")) {
            ExternalLinkHandler.openExternally(requireContext(), Uri.parse(url))
        } else {
            NavigationHelper.navigate(findNavController(), AppDirections.Actions.toWebView(url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackingInterface.trackScreen(TrackingScreen.Submenu.instance)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference_more_submenu, rootKey)
        if(RemoteConfig.isLoaded())
            initRemoteSubmenu(RemoteConfig.remoteSubmenu)
        else
            RemoteConfig.initialize(requireContext(), devMenuStorage, this::initRemoteSubmenu)
    }

    override fun onPreferenceTreeClick(preference: Preference) = with (preference)  {
        // Inside with, context is the preference's context, so this comparison does not depend on
        // the fragment being attached.
        if (key == context.getString(R.string.submenu_preferences_key)) {
            NavigationHelper.navigate(findNavController(), AppDirections.Actions.toSettings())
            true
        } else {
            super.onPreferenceTreeClick(preference)
        }
    }
}
