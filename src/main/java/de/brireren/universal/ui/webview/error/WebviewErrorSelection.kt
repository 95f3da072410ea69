/*
 * Three selectable choices for the webview error view: MAGAZIN, BACKGROUND, ABOUT_US.
 */
package de.brireren.universal.ui.webview.error

enum class WebviewErrorSelection {
    MAGAZIN,
    BACKGROUND,
    ABOUT_US
}
