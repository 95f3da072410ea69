/*
 * Downloads a magazine's page images and its cover through Glide, copies each file to the path
 * FileStorage gives, and publishes per-magazine progress as LiveData. download runs one coroutine
 * per magazine under a SupervisorJob kept in downloadJobs. Progress is recorded only while that
 * entry exists, and cancelMagazine cancels the job and drops its progress.
 */
package de.brireren.download.images

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import de.brireren.common.data.CoverImage
import de.brireren.common.data.DataItem
import de.brireren.common.data.Magazine
import de.brireren.common.util.DownloadProgress
import de.brireren.common.util.DownloadProgress.Downloaded
import de.brireren.common.util.DownloadProgress.Downloading
import de.brireren.common.util.FileStorage
import de.brireren.common.util.Resource
import de.brireren.common.util.Resource.Error
import de.brireren.common.util.Resource.Error.Failed
import de.brireren.common.util.Resource.ForcedUpdate
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class ImageDownloadHandler(
    private val context: Context,
    private val coroutineScope: CoroutineScope
) {
    /**
     * Keyed by magazine id, an entry lives from the start of download until its job ends, and
     * updateProgress checks it before recording anything.
     */
    private val downloadJobs: MutableMap<String, Job> = mutableMapOf()
    private val progressMap: MutableMap<String, DownloadProgress> = mutableMapOf()

    private val progressLiveData: MutableLiveData<Map<String, DownloadProgress>> = MutableLiveData(mutableMapOf())
    private val liveProgress: LiveData<Map<String, DownloadProgress>> = progressLiveData
    val progress: LiveData<Map<String, DownloadProgress>>
        get() = liveProgress


    fun cancelMagazine(magazine: Magazine) {
        downloadJobs.remove(magazine.id)?.cancel()
        progressMap.remove(magazine.id)
        progressLiveData.postValue(progressMap)
    }

    fun download(
        magazine: Magazine,
        onComplete: (Resource<Magazine>) -> Unit
    ) {
        val downloadList = magazine.images

        val total = downloadList.size.toFloat()

        // An empty image list reports ResourceEmpty at once and registers no job.
        if (total <= 0) {
            Timber.w("download list empty - abort")
            onComplete(Error.ResourceEmpty)
            return
        }

        Timber.d("start image loading count = $total")

        val job = SupervisorJob()

        // Removes the registry entry when the job ends, whether it completes, fails or is
        // cancelled.
        job.invokeOnCompletion {
            downloadJobs.remove(magazine.id)
        }

        downloadJobs[magazine.id] = job

        coroutineScope.launch(job) {
            val downloaded = mutableListOf<DataItem>()

            var count = 0

            downloadList.forEach { item ->
                count++

                ensureActive()

                // count is raised before the division, so four images report 0.25, 0.5, 0.75 and
                // 1.0, each before that image is fetched.
                val progress = count / total

                Timber.d("load image $count / $total = $progress")

                updateProgress(item.magazineId, Downloading(progress))

                val placeHolder = FileStorage.imageFile(
                    context,
                    item.magazineId,
                    item.fileName
                )

                if (placeHolder.exists()) {
                    Timber.i("image file ${item.fileName} already exists")
                    // A page already on disk is left out of downloaded.
                } else {
                    try {
                        val temp = fetchGlideFile(item.url)
                        val resource = copyFile(temp, placeHolder)
                        // ForcedUpdate carries the absolute destination path, which becomes the
                        // item's localPath. An Error ends the whole download, and it is reported
                        // only if the coroutine is still active. Other results are ignored.
                        when(resource) {
                            is ForcedUpdate<*> -> {
                                item.localPath = resource.data as String
                                downloaded.add(item)
                            }
                            is Error -> {
                                if (isActive) {
                                    onComplete(resource)
                                }
                                return@launch
                            }
                            else -> {}
                        }
                    } catch (e: Exception) {
                        // Any exception from fetching or copying ends the download with Failed
                        // carrying its message, and images copied so far stay on disk.
                        val error = Failed(e.message)
                        return@launch onComplete(error)
                    }
                }

                // Only the last image brings progress to 1, so Downloaded is posted only when the
                // loop reaches the final item.
                if (progress >= 1) {
                    updateProgress(item.magazineId, Downloaded)
                }
            }

            val updated = magazine.copy(
                images = downloaded
            )

            val update = ForcedUpdate(updated)
            return@launch onComplete(update)
        }
        // complete() lets the SupervisorJob finish once its launched child ends, which fires the
        // removal registered above.
        job.complete()

    }

    /**
     * Blocks the calling thread during the Glide fetch. An existing cover file returns
     * AlreadyExists, and the CoverImage uses the magazine id as both id and magazineId.
     */
    fun downloadCover(magazine: Magazine): Resource<CoverImage> {
        val file = FileStorage.coverFile(
            context,
            magazine.id
        )

        if (file.exists()) {
            Timber.i("cover file ${magazine.id} already exists")
            return Error.AlreadyExists
        } else {
            try {
                val temp = fetchGlideFile(magazine.coverUrl)
                return when(val update = copyFile(temp, file)) {
                    is ForcedUpdate<*> -> {
                        val coverImage = CoverImage(
                            id = magazine.id,
                            magazineId = magazine.id,
                            url = magazine.coverUrl,
                            localPath = update.data as String
                        )
                        ForcedUpdate(coverImage)
                    }
                    is Error -> {
                        update
                    }
                    else -> Error.Generic()
                }
            } catch(e: Exception) {
                Timber.d(e)
                return Failed(e.message)
            }
        }
    }

    private fun fetchGlideFile(url: String): File {
        // submit().get() waits until Glide has the file in its cache and returns that cached File.
        return Glide.with(context).downloadOnly().load(url).submit().get()
    }

    /**
     * Overwrites any existing dest, deletes the Glide source file and returns the destination's
     * absolute path. A missing source or an IOException becomes Failed.
     */
    private fun copyFile(src: File, dest: File): Resource<String> {
        return try {
            if (src.exists()) {
                src.copyTo(dest, true)
                src.delete()
                ForcedUpdate(dest.absolutePath)
            } else {
                Failed("Glide dowload issue")
            }
        } catch (ex: IOException) {
            Failed(ex.message)
        }
    }

    private fun updateProgress(id: String, downloadProgress: DownloadProgress) {
        // Updates for an id with no registered job are dropped, so a coroutine still running after
        // cancelMagazine cannot put its progress back.
        if (downloadJobs.containsKey(id)) {
            progressMap[id] = downloadProgress
            progressLiveData.postValue(progressMap)
        }
    }
}
