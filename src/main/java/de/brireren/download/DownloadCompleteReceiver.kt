package de.brireren.download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the system DownloadManager's ACTION_DOWNLOAD_COMPLETE broadcast and hands the id of the
 * finished download to [onComplete].
 */
class DownloadCompleteReceiver(private val onComplete: (Long) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        if (downloadId != -1L) {
            onComplete(downloadId)
        }
    }
}
