package de.brireren.common.tracking

/**
 * A tracker that screens and events are reported to. [TrackingSet] bundles the app's trackers
 * into one.
 */
interface Tracker {

    /**
     * Reports that [screen] is shown.
     */
    fun trackScreen(screen: TrackingScreen)

    /**
     * Reports [event].
     */
    fun trackEvent(event: TrackingConstants.Event)

    /**
     * Turns tracking on or off, following the user's consent; a disabled tracker reports nothing.
     */
    fun setTrackingEnabled(enabled: Boolean)
}
