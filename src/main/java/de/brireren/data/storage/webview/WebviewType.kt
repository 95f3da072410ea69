package de.brireren.data.storage.webview

/**
 * The web screens that keep their own back stack.
 */
enum class WebviewType {
    HOME, ABOUT, BACKGROUND, ANY
}
