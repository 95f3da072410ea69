package de.brireren.common.tracking

import timber.log.Timber

/**
 * Stand-in for the analytics SDK the app reported to, which cannot be had: it records (and logs)
 * the screens and events it is given while tracking is enabled. Disabled until consent is given.
 */
class AnalyticsTracker : Tracker {

    private var enabled = false

    /** What was reported, oldest first. */
    val tracked = mutableListOf<Any>()

    override fun trackScreen(screen: TrackingScreen) = record(screen)

    override fun trackEvent(event: TrackingConstants.Event) = record(event)

    override fun setTrackingEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    private fun record(item: Any) {
        if (!enabled) return
        Timber.d("Tracked: $item")
        tracked.add(item)
    }
}
