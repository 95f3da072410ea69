package de.brireren.universal.ui.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import de.brireren.common.data.web.WebDestination
import de.brireren.common.storage.DevMenuStorage
import de.brireren.common.tracking.Tracker
import de.brireren.common.tracking.TrackingConstants.Event.Download
import de.brireren.common.tracking.TrackingConstants.Event.DownloadType

/**
 * Decides which links leave the app: links of other schemes than http(s) (mail, phone, ...),
 * files, which are tracked as downloads, and pages of other sites. These are opened with an
 * ACTION_VIEW intent.
 */
object ExternalLinkHandler {

    private val FILE_ENDINGS = listOf(".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".zip")

    /**
     * Whether [url], opened from the page at [currentUrl], leaves the app. Its site is the site of
     * [currentUrl], or the app's home site when there is no current page. A file is reported to
     * [tracker] as a download.
     */
    fun shouldOpenExternally(context: Context, tracker: Tracker?, url: String, currentUrl: String): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme != "http" && uri.scheme != "https") return true
        if (FILE_ENDINGS.any { uri.path.orEmpty().endsWith(it, ignoreCase = true) }) {
            tracker?.trackEvent(downloadEvent(uri))
            return true
        }
        val site = Uri.parse(currentUrl).host
            ?: Uri.parse(WebDestination.HOME.getUrl(context, DevMenuStorage(context))).host
        return uri.host != site
    }

    /** Opens [uri] outside the app. */
    fun openExternally(context: Context, uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Opens [url] outside the app when it leaves the app (see [shouldOpenExternally]).
     *
     * @return true when it was opened outside the app
     */
    fun handleExternalLink(context: Context, tracker: Tracker?, url: String, currentUrl: String): Boolean =
        shouldOpenExternally(context, tracker, url, currentUrl).also { external ->
            if (external) openExternally(context, Uri.parse(url))
        }

    private fun downloadEvent(uri: Uri): Download {
        val title = uri.lastPathSegment.orEmpty()
        return when (DownloadType.fromUrl(uri.toString())) {
            DownloadType.RELEASE -> Download.Release(title)
            DownloadType.JOBS -> Download.Jobs(title)
            DownloadType.GUIDELINE -> Download.Guidelines(title)
            DownloadType.STATUTES -> Download.Statutes(title)
            DownloadType.PFIFF -> Download.PFiFF(title)
            DownloadType.FILE -> Download.File(title)
        }
    }
}
