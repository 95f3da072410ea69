package de.brireren.common.util

import android.content.Intent
import android.net.Uri

/** Query parameters that make the web site render for the app; they are no part of a page's identity. */
private val WHITELABEL_PARAMS = setOf("app", "embed")

/** This url without the parameters that make the web site render for the app. */
fun String.removeWhitelabelParam(): String {
    val uri = Uri.parse(this)
    if (uri.isOpaque || uri.queryParameterNames.none { it in WHITELABEL_PARAMS }) return this
    val builder = uri.buildUpon().clearQuery()
    uri.queryParameterNames.filter { it !in WHITELABEL_PARAMS }.forEach { name ->
        uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
    }
    return builder.build().toString()
}

/** Identifier of the favorite for the page at [uri]: its url. */
fun favoriteId(uri: Uri): String = uri.toString()

/** Identifier of the page at [url] in tracking events. */
fun trackingId(url: String): String = url.removeWhitelabelParam()

/** An intent that lets the user share [text] with the given [subject]. */
fun shareText(text: String, subject: String): Intent =
    Intent.createChooser(
        Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
            .putExtra(Intent.EXTRA_SUBJECT, subject),
        subject
    )
