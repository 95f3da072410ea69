/*
 * Downloads magazine PDFs through the Android DownloadManager and reports each result to a
 * callback supplied by the caller. Each finished file is moved from a cache location to the PDF
 * location. download first checks for an existing PDF. Otherwise it enqueues a request, reusing
 * the download id of a running download for the same magazine, and starts a coroutine that polls
 * once a second and publishes progress per magazine through the progress LiveData. downloadIds
 * (magazine id to download id) and onCompleteCallbacks (download id to magazine id and callback)
 * tie the steps together. A successful download reaches finished through the broadcast receiver,
 * while polled failures and user cancels go through fail and cancel.
 */
package de.brireren.download.pdf

import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.brireren.common.data.Magazine
import de.brireren.common.storage.DevMenuStorage
import de.brireren.common.util.DownloadProgress
import de.brireren.common.util.FileStorage
import de.brireren.common.util.Resource
import de.brireren.download.DownloadCompleteReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class PdfDownloadHandler(
    val context: Context,
    val coroutineScope: CoroutineScope,
    val devMenuStorage: DevMenuStorage
) {
    /**
     * Keyed by DownloadManager id. finished, fail and cancel remove an entry before invoking its
     * callback, so later events for the same id find nothing. If download is called again for a
     * magazine already downloading, enqueue returns the same id and the new callback replaces the
     * earlier one.
     */
    val onCompleteCallbacks: MutableMap<Long, Pair<String, (Resource<*>) -> Unit>> =
        mutableMapOf()
    /**
     * Magazine id to running download id. enqueue uses it to skip duplicate requests, and cancel
     * uses it to find the download to remove.
     */
    private val downloadIds: MutableMap<String, Long> = mutableMapOf()

    /**
     * The lambda gets a download id, which finished looks up in onCompleteCallbacks.
     */
    private val downloadCompleteReceiver = DownloadCompleteReceiver {
        finished(it)
    }

    private val downloadManager by lazy {
        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    /**
     * Polling job per magazine id, removed again when that job completes or is cancelled.
     */
    private val updateJobs = mutableMapOf<String, Job>()
    private val progressMap = mutableMapOf<String, DownloadProgress>()
    /**
     * The same mutable progressMap instance is posted each time, so observers receive the live map
     * rather than a snapshot.
     */
    private val progressData = MutableLiveData<Map<String, DownloadProgress>>(progressMap)
    val progress: LiveData<Map<String, DownloadProgress>> = progressData

    init {
        // Exported so the system DownloadManager's completion broadcast can reach this receiver.
        ContextCompat.registerReceiver(
            context,
            downloadCompleteReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    /**
     * stops download for the given magazine
     */
    fun cancel(magazine: Magazine) {
        // Removing the id from DownloadManager stops the transfer. The pending callback then gets
        // a Generic error so the caller learns of the cancel.
        downloadIds.remove(magazine.id)?.let {
            (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).remove(it)
            onCompleteCallbacks.remove(it)?.second?.invoke(
                Resource.Error.Generic("CanceledError", "download canceled by user")
            )
        }
        updateJobs.remove(magazine.id)?.let { job ->
            job.cancel()
        }
        progressMap.remove(magazine.id)
        progressData.postValue(progressMap)
    }

    /**
     * Move the file to the downloaded files directory
     */
    private fun moveToPdfFile(id : String) : String {
        // Copies and then deletes instead of renaming; overwrite = true replaces an existing PDF.
        // If the cache file is missing, copyTo throws NoSuchFileException, which finished turns
        // into NotFound.
        FileStorage.cacheFile(context, id).let {
            FileStorage.pdfFile(context, id).let { pdfFile ->
                it.copyTo(pdfFile, overwrite = true)
                it.delete()
                Timber.d("Copy file $id successful")
                return pdfFile.absolutePath
            }
        }
    }

    /**
     * The api-key header is read from the dev menu storage on each request. The destination is the
     * cache file, so an unfinished download never sits at the PDF path that download checks for.
     */
    private fun buildRequest(magazine: Magazine, context: Context): DownloadManager.Request {
        val request = DownloadManager.Request(Uri.parse(magazine.url))
            .addRequestHeader("api-key", devMenuStorage.apiKey())
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setTitle("Example Magazin")
            .setDescription("Ausgabe ${magazine.title} wird heruntergeladen")
        request.setDestinationUri(Uri.fromFile(FileStorage.cacheFile(context, magazine.id)))
        return request
    }

    /**
     * This is the main entry point to download pdf files.
     * One has to provide a callback function to be called when the download is finished.
     */
    fun download(magazine: Magazine, onComplete: ((Resource<Magazine>) -> Unit)) {
        // An existing PDF means the magazine is already downloaded: it completes at once, and no
        // request or polling is started.
        val file = FileStorage.pdfFile(context, magazine.id)
        if (file.exists()) {
            // progressMap is updated here without a post, so observers see it with the next
            // postValue.
            progressMap[magazine.id] = DownloadProgress.Downloaded
            magazine.localPath = file.absolutePath
            onComplete(Resource.ForcedUpdate(magazine))
        } else {
            val downloadId = enqueue(magazine)
            // Adapts finished's results. A ForcedUpdate carrying the file path becomes a
            // ForcedUpdate of the magazine with localPath set, errors pass through, and other
            // Resource types are dropped.
            onCompleteCallbacks[downloadId] = Pair(magazine.id) {
                when (it) {
                    is Resource.ForcedUpdate<*> -> {
                        magazine.localPath = it.data as String
                        onComplete(Resource.ForcedUpdate(magazine))
                    }

                    is Resource.Error -> {
                        onComplete(it)
                    }

                    else -> {}
                }
            }
            // Starts polling even when enqueue returned an existing id, which replaces that
            // magazine's entry in updateJobs.
            track(downloadId, magazine.id)
        }
    }

    /**
     * Register download with DownloadManager.
     * The magazine id is registered as key for the download id
     */
    private fun enqueue(magazine: Magazine): Long {
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // A magazine with a running download gets the same id back instead of a second request.
        val id = downloadIds[magazine.id]
        if (id != null) {
            Timber.d("file ${magazine.id} is already downloading")
            return id
        }
        val downloadId = dm.enqueue(buildRequest(magazine, context))
        downloadIds[magazine.id] = downloadId
        downloadIds.entries.associate { it.value to it.key }
        Timber.d("file ${magazine.id} enqueued")
        return downloadId
    }

    /**
     * Reports the error to the callback and stops tracking the download
     */
    private fun fail(downloadId: Long, magazineId: String, error: Resource.Error) {
        // The magazine id destructured from the map entry shadows the parameter inside this block.
        // The parameter is still used below for the job and the progress entry.
        onCompleteCallbacks.remove(downloadId)?.let { (magazineId, callback) ->
            callback(error)
            downloadIds.remove(magazineId)
            Timber.d("Download failed for file: $magazineId, eror: ${Resource.Error.Download.describe(error)}")
        }
        // When called from the polling loop, this cancels the loop's own job. The code after the
        // call still runs up to the next suspension point, and the loop leaves through
        // return@launch or running = false.
        updateJobs.remove(magazineId)?.let { job ->
            job.cancel()
        }
        progressMap.remove(magazineId)
        progressData.postValue(progressMap)
    }

    /**
     * called when the download is finished
     * @param downloadId gives key to get the magazine id from the callback map
     */
    private fun finished(downloadId: Long) {
        // Ids with no registered callback are ignored, for example when fail or cancel already
        // handled them. The broadcast also comes for a failed download, which the polling job
        // reports through fail, so its partial cache file is not moved.
        if (!isSuccessful(downloadId)) return
        // Removing the entry first means a repeated broadcast for this id finds no callback and
        // does nothing.
        onCompleteCallbacks.remove(downloadId)?.let { (magazineId, callback) ->
            downloadIds.remove(magazineId)
            try {
                val path = moveToPdfFile(magazineId)
                callback(Resource.ForcedUpdate(path))
                Timber.d("Download completed for file: $magazineId")
            } catch (e: NoSuchFileException) {
                callback(Resource.Error.NotFound)
            }
        }
    }

    /**
     * Returns false when the query has no row, for example after cancel or fail removed the
     * download, or when the status is anything other than successful.
     */
    private fun isSuccessful(downloadId: Long): Boolean =
        downloadManager.query(DownloadManager.Query().setFilterById(downloadId)).use {
            it.moveToFirst() && it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
        }

    /**
     * Track the download progress.
     * Stops when the download is completed
     */
    private fun track(downloadId: Long, magazineId: String) {
        // Progress starts at 0 before the first poll.
        progressMap[magazineId] = DownloadProgress.Downloading(0f)
        // Local flag captured by the coroutine; any branch that sets it false ends the loop after
        // that iteration's post and delay.
        var running = true
        val q = DownloadManager.Query()
        q.setFilterById(downloadId)
        // A standalone Job acts as the parent of the polling coroutine, so cancel and fail can
        // stop polling through updateJobs.
        val job = Job()
        updateJobs[magazineId] = job
        job.invokeOnCompletion { cause ->
            updateJobs.remove(magazineId)
        }
        coroutineScope.launch {
            launch(job) {
                while (running && isActive) {
                    try {
                        downloadManager.query(q).use { cursor ->
                            cursor.moveToFirst()
                            val index = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                            // A missing status column skips the status handling, and the loop
                            // polls again after the delay.
                            if (index >= 0) {
                                when (cursor.getInt(index)) {
                                    DownloadManager.STATUS_FAILED -> {
                                        val reason =
                                            cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))
                                        // Lack of space gets its own error type; every other
                                        // failure reason is passed along as a number in a Download
                                        // error.
                                        if (reason == DownloadManager.ERROR_INSUFFICIENT_SPACE) {
                                            fail(
                                                downloadId,
                                                magazineId,
                                                Resource.Error.InsufficientSpace
                                            )
                                        } else {
                                            fail(
                                                downloadId,
                                                magazineId,
                                                Resource.Error.Download("DownloadManager reason: $reason")
                                            )
                                        }
                                        // DownloadManager.remove also deletes any partially
                                        // downloaded file.
                                        downloadManager.remove(downloadId)
                                        running = false
                                        return@launch
                                    }

                                    // Only marks progress. Moving the file and calling the
                                    // callback happen in finished, triggered by the completion
                                    // broadcast.
                                    DownloadManager.STATUS_SUCCESSFUL -> {
                                        progressMap[magazineId] = DownloadProgress.Downloaded
                                        running = false
                                    }

                                    else -> {
                                        val indexTotal =
                                            cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                                        val indexLoaded =
                                            cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                                        val fileSize = cursor.getInt(indexTotal)
                                        val loaded = cursor.getInt(indexLoaded)
                                        // Equal byte counts are treated as done and stop polling.
                                        if (fileSize == loaded) {
                                            progressMap[magazineId] = DownloadProgress.Downloaded
                                            running = false
                                        }
                                        // The total size column is -1 until the size is known.
                                        // While it is, no fraction is computed and the entry stays
                                        // at its previous value. Example: 2500000 of 10000000
                                        // bytes gives Downloading(0.25).
                                        if (fileSize >= 0) {
                                            val fraction = loaded.toFloat() / fileSize
                                            Timber.d("download progress: $loaded / $fileSize = $fraction loaded")
                                            progressMap[magazineId] =
                                                DownloadProgress.Downloading(fraction)
                                        } else {
                                            Timber.d("waiting for download to start")
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any query or cursor error ends polling and reports a Download error
                        // carrying the exception message.
                        running = false
                        fail(downloadId, magazineId, Resource.Error.Download("DownloadManager query failed: ${e.message}"))
                    }
                    // Posts after every poll and then waits one second before the next query.
                    progressData.postValue(progressMap)
                    delay(1000)
                }
            }
            // complete() lets the job finish once its child loop ends. A plain Job would otherwise
            // never complete, and the updateJobs cleanup would not run.
            job.complete()
        }
    }

}
