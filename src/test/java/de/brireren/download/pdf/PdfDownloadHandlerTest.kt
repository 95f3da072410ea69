/*
 * Drives PdfDownloadHandler against Robolectric's DownloadManager shadow. The test enqueues a
 * download, then plays the host's part by writing the destination file, setting the request status
 * and, where needed, sending ACTION_DOWNLOAD_COMPLETE. Each started download is tracked in
 * onCompleteCallbacks under its DownloadManager id, and results collects every Resource the
 * handler reports. Idling the main looper is what runs the handler's Dispatchers.Main work, so
 * each step that changes the download's state is followed by an idle before results is checked.
 */
package de.brireren.download.pdf

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.CursorWrapper
import android.os.Looper
import de.brireren.common.data.Magazine
import de.brireren.common.storage.DevMenuStorage
import de.brireren.common.util.FileStorage
import de.brireren.common.util.Resource
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDownloadManager

@RunWith(RobolectricTestRunner::class)
class PdfDownloadHandlerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val downloadManager = shadowOf(context.getSystemService(DownloadManager::class.java))
    private val handler = PdfDownloadHandler(context, CoroutineScope(Dispatchers.Main), DevMenuStorage(context))
    private val results = mutableListOf<Resource<Magazine>>()

    private fun magazine(id: String) = Magazine(id, "Title", 0, "23/24", 0, true, "cover", url = "http://localhost/$id.pdf")

    /** Starts the download of [id] and returns the host's request for it. */
    private fun download(id: String): Pair<Long, ShadowDownloadManager.ShadowRequest> {
        handler.download(magazine(id)) { results += it }
        // Takes the newest key as this download's id, which relies on onCompleteCallbacks keeping
        // insertion order; the same id finds the shadow's request.
        val downloadId = handler.onCompleteCallbacks.keys.last()
        return downloadId to shadowOf(downloadManager.getRequest(downloadId))
    }

    @Test
    fun finishedDownloadMovesToThePdfFile() {
        // With this call and the one in download below, the same magazine is requested twice; the
        // test expects one DownloadManager request and one reported result.
        handler.download(magazine("m1")) { results += it }
        val (downloadId, request) = download("m1")
        assertEquals(1, downloadManager.requestCount)
        // The request carries exactly one header, the api key from DevMenuStorage.
        assertEquals("api-key" to DevMenuStorage(context).apiKey(), request.requestHeaders.single().let { it.first to it.second })

        // The host finishes the download.
        File(request.destination.path!!).writeText("%PDF")
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // With the file written and the status successful, the broadcast starts the move, and
        // idling runs the handling posted to the main looper.
        context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId))
        shadowOf(Looper.getMainLooper()).idle()

        val pdf = FileStorage.pdfFile(context, "m1")
        assertEquals("%PDF", pdf.readText())
        assertEquals(pdf.absolutePath, (results.single() as Resource.ForcedUpdate).data.localPath)
    }

    @Test
    @Config(shadows = [ReasonShadowDownloadManager::class])
    fun failedDownloadsReportTheirReason() {
        // No completion broadcast is sent: idling alone lets the handler see the failed status.
        // ERROR_INSUFFICIENT_SPACE is expected to get its own error, any other reason a Download
        // error with the reason code in its text.
        listOf("m1" to DownloadManager.ERROR_INSUFFICIENT_SPACE, "m2" to DownloadManager.ERROR_HTTP_DATA_ERROR).forEach { (id, reason) ->
            download(id).second.status = DownloadManager.STATUS_FAILED
            // Set after the status but before idling, so this iteration's query reads this
            // iteration's reason.
            ReasonShadowDownloadManager.reason = reason
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(Resource.Error.InsufficientSpace, results[0])
        assertEquals("DownloadManager reason: ${DownloadManager.ERROR_HTTP_DATA_ERROR}", (results[1] as Resource.Error.Download).reason)
        // Both failed downloads are expected to be dropped from tracking.
        assertTrue(handler.onCompleteCallbacks.isEmpty())
    }

    @Test
    fun cancelReportsTheCancelErrorAndStopsTracking() {
        download("m1")
        // Cancelling is expected to report a Generic error titled CanceledError, drop the callback
        // and remove the request, bringing requestCount back to 0.
        handler.cancel(magazine("m1"))
        assertEquals("CanceledError", (results.single() as Resource.Error.Generic).title)
        assertTrue(handler.onCompleteCallbacks.isEmpty())
        assertEquals(0, downloadManager.requestCount)
    }

    @Test
    fun retryAfterADownloadWithoutItsFileEnqueuesAgain() {
        val (downloadId, request) = download("m1")
        // The status is successful but no file is written, so there is nothing to move and
        // NotFound is expected.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Resource.Error.NotFound, results.single())

        download("m1")
        // The earlier download must not block a new one; the second enqueue brings requestCount to
        // 2.
        assertEquals(2, downloadManager.requestCount)
    }

    @Test
    fun failedDownloadKeepsItsPartialFileOutOfThePdfFile() {
        val (downloadId, request) = download("m1")
        // An incomplete file at the destination.
        File(request.destination.path!!).writeText("%PD")
        request.status = DownloadManager.STATUS_FAILED
        // The completion broadcast arrives before the next poll.
        val intent = Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId)
        // Calling each receiver directly runs onReceive at once, ahead of anything queued on the
        // main looper, which sendBroadcast would not do.
        shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent).forEach { it.onReceive(context, intent) }
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(results.single() is Resource.Error.Download)
        // A failed status must leave the PDF file absent although a partial file exists at the
        // destination.
        assertFalse(FileStorage.pdfFile(context, "m1").exists())
    }

    /** The host's DownloadManager with the failure reason, which ShadowDownloadManager's cursor leaves at 0. */
    @Implements(DownloadManager::class)
    class ReasonShadowDownloadManager : ShadowDownloadManager() {
        @Implementation
        override fun query(query: DownloadManager.Query): Cursor = object : CursorWrapper(super.query(query)) {
            // Only the reason column is replaced; status and every other column still come from
            // the base shadow's cursor.
            override fun getInt(columnIndex: Int) =
                if (columnIndex == getColumnIndex(DownloadManager.COLUMN_REASON)) reason else super.getInt(columnIndex)
        }

        companion object {
            /**
             * A companion field, so the test can set it without reaching the shadow instance; each
             * query reads its current value.
             */
            var reason = 0
        }
    }
}
