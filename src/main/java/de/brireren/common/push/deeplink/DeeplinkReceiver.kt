package de.brireren.common.push.deeplink

/**
 * Holds the deeplink of an opened push message until [DeeplinkHandler] takes it.
 */
interface DeeplinkReceiver {

    /**
     * Returns the pending deeplink once; later calls return null until another one arrives.
     */
    fun pendingDeeplink(): String?
}
