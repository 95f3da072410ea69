package de.brireren.common.tracking

/**
 * What a screen hands to tracking: the name it is tracked under.
 */
interface TrackingConnectorInterface {
    val screenName: String
}
