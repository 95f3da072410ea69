package de.brireren.data.storage.webview

import java.util.Stack
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The saved back stack of each web screen, kept while the app runs.
 */
@Singleton
class WebViewStore @Inject constructor() {

    private val backstacks = mutableMapOf<WebviewType, Stack<String>>()

    /** The saved back stack of [type], or null if none was saved. */
    fun getBackstack(type: WebviewType): Stack<String>? = backstacks[type]

    fun setBackstack(type: WebviewType, backstack: Stack<String>) {
        backstacks[type] = backstack
    }
}
