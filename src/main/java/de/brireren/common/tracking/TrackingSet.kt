package de.brireren.common.tracking

/**
 * A set of trackers that is also a [Tracker] itself. All tracker functions will
 * be executed on every tracker.
 */
class TrackingSet : java.util.ArrayList<Tracker>(), Tracker {

    /**
     * Trackers run in insertion order; an exception from one stops the trackers after it.
     */
    override fun trackScreen(screen: TrackingScreen) {
        this.forEach { it.trackScreen(screen) }
    }

    override fun trackEvent(event: TrackingConstants.Event) {
        this.forEach { it.trackEvent(event) }
    }

    override fun setTrackingEnabled(enabled: Boolean) {
        this.forEach { it.setTrackingEnabled(enabled) }
    }
}
