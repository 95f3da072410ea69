package de.brireren.common.data.web

import android.content.Context
import android.net.Uri

import androidx.annotation.StringRes

import de.brireren.common.storage.DevMenuStorage

import de.brireren.universal.common.R

/**
 * Enum containing the necessary data for all used web content in the application
 *
 * @property urlRes Associated string resource to load the web page
 * @property inApp Flag if the content should be opened in the app
 */
enum class WebDestination(@StringRes private val urlRes: Int, private val inApp: Boolean = false) {
    /**
     * inApp defaults to false, so only HOME, ABOUT_US and BACKGROUND open inside the app.
     */
    HOME(urlRes = R.string.url_home, inApp = true),
    ABOUT_US(urlRes = R.string.url_about_us, inApp = true),
    BACKGROUND(urlRes = R.string.url_background, inApp = true),
    IMPRINT(urlRes = R.string.url_imprint),
    LEGAL_NOTICE(urlRes = R.string.url_legal_notice),
    PRIVACY(urlRes = R.string.url_privacy),
    WEB_SEARCH(urlRes = R.string.url_web_search);

    /**
     * Getter for the web url of the destination
     *
     * @param context Application context to load the matching string resource
     * @return Resolved web url as [String]
     */
    fun getUrl(context: Context): String = context.getString(urlRes)

    /**
     * Getter for the web url of the destination in the web-view environment of the dev menu
     *
     * @param context Application context to load the matching string resource
     * @param devMenuStorage Dev menu settings that pick the web-view environment
     * @return Resolved web url as [String]
     */
    fun getUrl(context: Context, devMenuStorage: DevMenuStorage): String =
        devMenuStorage.webViewUrl(getUrl(context))

    /**
     * Builder for the web url of the destination in the web-view environment of the dev menu,
     * in the given language
     *
     * @param context Application context to load the matching string resource
     * @param language Language code of the page, "de" or "en"
     * @return Resolved web url as [String]
     */
    fun buildUrl(context: Context, language: String): String =
        Uri.parse(getUrl(context, DevMenuStorage(context))).buildUpon()
            .appendQueryParameter(LANGUAGE_PARAM, language).build().toString()

    /**
     * Flag if the destination is one of the app's own tab pages: their menu offers the search and
     * the favorites instead of adding the page as a favorite
     *
     * @return The favorite flag [Boolean]
     */
    fun isFavorite(): Boolean = inApp

    /**
     * Getter for the in app flag of the enum
     *
     * @return The in app flag [Boolean]
     */
    fun isInApp(): Boolean = inApp

    companion object {

        private const val LANGUAGE_PARAM = "lang"

        /**
         * [WebDestination] companion to find the [WebDestination] of a loaded page: the one with
         * the page's host and path in the web-view environment of the dev menu
         *
         * @param context Application context to load the matching string resource
         * @param url The url of the page
         * @param devMenuStorage Dev menu settings that pick the web-view environment
         * @return Nullable [WebDestination] of the page
         */
        fun resolve(context: Context?, url: String, devMenuStorage: DevMenuStorage): WebDestination? {
            context ?: return null
            val page = Uri.parse(url)
            return values().find {
                val destination = Uri.parse(it.getUrl(context, devMenuStorage))
                destination.host == page.host && destination.path == page.path
            }
        }

        /**
         * [WebDestination] companion to find the matching [WebDestination] for a given url
         *
         * @param context Application context to load the matching string resource
         * @param url The url to find the matching [WebDestination]
         * @return Nullable [WebDestination] matching the url string
         */
        fun findByUrl(context: Context?, url: String): WebDestination? {
            // A missing context gives null rather than no match, so callers must handle null
            // separately.
            context ?: return null
            // This matches when the resolved url contains the given url. A short fragment can
            // match several entries, and the first in declaration order wins, so reordering
            // entries changes the result.
            return WebDestination.values().find { it.getUrl(context).contains(url) }
        }

        /**
         * [WebDestination] companion to determine the application [WEB_SEARCH]
         * destination as application search field
         *
         * @param context Application context to load the matching string resource
         * @return Nullable [Boolean] flag if the searched web url is the [WEB_SEARCH] destination
         */
        fun isWebSearchUrl(context: Context?, url: String): Boolean? {
            // A missing context gives null, not false.
            context ?: return null
            // The containment check runs the other way here: the given url must contain the search
            // url, so anything appended after the search url still matches.
            return url.contains(context.getString(WEB_SEARCH.urlRes))
        }
    }
}
