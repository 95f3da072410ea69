package de.brireren.magazin.ui.base

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import de.brireren.common.tracking.Tracker
import de.brireren.common.tracking.TrackingConnectorInterface
import de.brireren.common.tracking.TrackingScreen
import javax.inject.Inject

/**
 * Base of the app's screens; each subclass is a Hilt entry point, which injects
 * [trackingInterface]. When shown, a screen reports its [getTrackingBridge] screen to tracking
 * and tells [BaseActivity] how it wants the top bar and the bottom navigation; while its view
 * exists, its [getOnBackPressedCallback] gets the back presses. A viewer screen (the magazine's
 * PDF) also uses the focus mode and chrome members at the end.
 */
abstract class BaseFragment : Fragment() {

    @Inject
    lateinit var trackingInterface: Tracker

    /** The top bar shows the logo. */
    open fun isToolbarEnabled(): Boolean = true

    /** The top bar shows the up arrow; by default when the screen [allowsBackNavigation]. */
    open val showsBackButton: Boolean
        get() = allowsBackNavigation

    /** The screen can be left with the up arrow of the top bar. */
    open val allowsBackNavigation: Boolean = false

    /** The screen's menu offers a search. */
    open val allowsSearch: Boolean = false

    /** The screen has a focus mode ([enterFocusMode], [exitFocusMode]). */
    open val hasFocusMode: Boolean = false

    /** The status bar colour before [applyPdfBackground], for [restoreToolbar]. */
    private var barColor: Int? = null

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

    /** Focus mode: the top bar and the bottom navigation hide, the content takes the screen. */
    fun enterFocusMode() {
        (activity as? BaseActivity)?.apply {
            setActionBarVisible(false)
            setBottomBarEnabled(false)
        }
    }

    /** Leaves focus mode: the top bar and, where the screen shows it, the bottom navigation return. */
    fun exitFocusMode() {
        (activity as? BaseActivity)?.apply {
            setActionBarVisible(true)
            setBottomBarEnabled(isShowsNavigation())
        }
    }

    /** Hides the system bars (the chrome around the app); a swipe from the edge shows them briefly. */
    fun hideChrome() {
        val window = activity?.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    /** Shows the system bars again. */
    fun showChrome() {
        val window = activity?.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
    }

    /** Paints the status bar above the content in [color], the PDF view's background. */
    @Suppress("DEPRECATION")
    fun applyPdfBackground(@ColorInt color: Int) {
        val window = activity?.window ?: return
        if (barColor == null) barColor = window.statusBarColor
        window.statusBarColor = color
    }

    /** Gives the status bar back the colour it had with the top bar before [applyPdfBackground]. */
    @Suppress("DEPRECATION")
    fun restoreToolbar() {
        val color = barColor ?: return
        activity?.window?.statusBarColor = color
        barColor = null
    }
}
