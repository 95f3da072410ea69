package de.brireren.magazin.ui.base

import android.os.Bundle
import android.view.View
import android.view.WindowManager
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
    open fun isToolbarEnabled(): Boolean = showTopBar

    /** The top bar shows the up arrow. */
    open val showsBackButton: Boolean
        get() = allowsBackNavigation || isBackEnabled() || isBackButtonShown()

    /** The bottom navigation shows. */
    open fun isShowsNavigation(): Boolean = shouldShowBottomNav

    /** Takes the back presses while this screen's view exists; null leaves them to the activity. */
    open fun getOnBackPressedCallback(): OnBackPressedCallback? = onBackPressed()

    /** What this screen is tracked as each time it is shown; null for nothing. */
    open fun getTrackingBridge(): TrackingConnectorInterface? = trackingScreen

    // The names the magazine screens use for the settings above.
    open val showTopBar: Boolean get() = true
    open val shouldShowBottomNav: Boolean get() = true
    open val allowsBackNavigation: Boolean get() = false
    open fun isBackEnabled(): Boolean = false
    open fun isBackButtonShown(): Boolean = false
    open val trackingScreen: TrackingScreen? get() = null
    open val backCallback: OnBackPressedCallback? get() = null
    open fun onBackPressed(): OnBackPressedCallback? = backCallback

    /** The screen has no drawer; kept for the screens that say whether they would show it. */
    open fun isDrawerEnabled(): Boolean = false

    /** The screen shows the top bar; the screens that do set it themselves when created. */
    open val showsActionBar: Boolean get() = false

    /** The display stays on while the screen is resumed. */
    open val keepsScreenOn: Boolean get() = false

    fun trackScreen(screen: TrackingScreen) = trackingInterface.trackScreen(screen)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getOnBackPressedCallback()?.let {
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, it)
        }
    }

    override fun onResume() {
        super.onResume()
        (getTrackingBridge() as? TrackingScreen)?.let { trackScreen(it) }
        if (keepsScreenOn) activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        (activity as? BaseActivity)?.mainViewModel()?.navigated(
            MainViewModel.NavigationEvent(isToolbarEnabled(), showsBackButton, isShowsNavigation())
        )
    }

    override fun onPause() {
        super.onPause()
        if (keepsScreenOn) activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
