/*
 * Three outcomes for loading a webview page with respect to offline availability.
 */
package de.brireren.universal.ui.webview

enum class OfflineLoadingState {
    HANDLED_OFFLINE,
    ACTIVE_NETWORK,
    NOT_OFFLINE_AVAILABLE
}
