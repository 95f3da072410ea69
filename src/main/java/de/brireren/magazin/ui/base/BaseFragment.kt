package de.brireren.magazin.ui.base

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import de.brireren.common.tracking.Tracker
import de.brireren.common.tracking.TrackingConnectorInterface
import de.brireren.common.tracking.TrackingScreen
import javax.inject.Inject

/**
 * Base of the app's screens; each subclass is a Hilt entry point, which injects
 * [trackingInterface]. When shown, a screen reports its [getTrackingBridge] screen to tracking
 * and tells [BaseActivity] how it wants the top bar and the bottom navigation; while its view
 * exists, its [getOnBackPressedCallback] gets the back presses.
 */
abstract class BaseFragment : Fragment() {

    @Inject
    lateinit var trackingInterface: Tracker

    /** The top bar shows the logo. */
    open fun isToolbarEnabled(): Boolean = true

    /** The top bar shows the up arrow. */
    open val showsBackButton: Boolean = false

    /** The bottom navigation shows. */
    open fun isShowsNavigation(): Boolean = true

    /** Takes the back presses while this screen's view exists; null leaves them to the activity. */
    open fun getOnBackPressedCallback(): OnBackPressedCallback? = null

    /** What this screen is tracked as each time it is shown; null for nothing. */
    open fun getTrackingBridge(): TrackingConnectorInterface? = null

    private var trackedScreen: TrackingScreen? = null

    fun trackScreen(screen: TrackingScreen) {
        trackedScreen = screen
        trackingInterface.trackScreen(screen)
    }

    /** The screen this screen last reported to tracking; null before the first. */
    fun currentScreen(): TrackingScreen? = trackedScreen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getOnBackPressedCallback()?.let {
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, it)
        }
    }

    override fun onResume() {
        super.onResume()
        (getTrackingBridge() as? TrackingScreen)?.let { trackScreen(it) }
        (activity as? BaseActivity)?.mainViewModel()?.navigated(
            MainViewModel.NavigationEvent(isToolbarEnabled(), showsBackButton, isShowsNavigation())
        )
    }
}
