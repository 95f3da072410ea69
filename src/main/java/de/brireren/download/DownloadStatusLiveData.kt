/*
 * Merges each magazine's PDF and page-image download progress into one LiveData map, with each
 * half worth up to half of an entry's value. Each source callback replaces its local map with a
 * copy and republishes the merged result.
 */
package de.brireren.download

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import de.brireren.common.util.DownloadProgress
import de.brireren.common.util.DownloadProgress.Downloading

class DownloadStatusLiveData(pdfLiveData: LiveData<Map<String, DownloadProgress>>, imageLiveData: LiveData<Map<String, DownloadProgress>>) {
    val progressLiveData = MediatorLiveData<Map<String, DownloadProgress>>()

    private var pdfProgress: MutableMap<String, DownloadProgress> = mutableMapOf()

    private var imageProgress: MutableMap<String, DownloadProgress> = mutableMapOf()

    init {
        progressLiveData.addSource(pdfLiveData){
            pdfProgress = it.toMutableMap()
            publishProgress()
        }
        progressLiveData.addSource(imageLiveData){
            imageProgress = it.toMutableMap()
            publishProgress()
        }
    }

    /**
     * Filled during publishProgress with ids whose combined value reached 1, then emptied at the
     * end of the same pass, so it is empty between publishes.
     */
    val finishedIds = mutableSetOf<String>()

    fun removeMagazine(magazineId: String) {
        imageProgress.remove(magazineId)
        pdfProgress.remove(magazineId)

        publishProgress()
    }

    fun progressOf(progress: DownloadProgress?): Float
            = DownloadProgress.getProgress(progress) / 2

    private fun publishProgress() {
        val merged = mutableMapOf<String, DownloadProgress>()

        pdfProgress.keys.forEach {
            if (imageProgress.containsKey(it)) {
                // For example, PDF at 1 and images at 0.5 give 0.5 + 0.25 = 0.75, published as
                // Downloading(0.75); both at 1 sum to 1, so the id counts as finished.
                val progress = progressOf(pdfProgress[it]) + progressOf(imageProgress[it])

                if (progress < 1) {
                    merged[it] = Downloading(progress)
                } else {
                    finishedIds.add(it)
                }
            } else {
                merged[it] = Downloading(progressOf(pdfProgress[it]))
            }
        }

        imageProgress.keys.forEach {
            if (!merged.containsKey(it)){ // only image
                merged[it] = Downloading(progressOf(imageProgress[it]))
            }
        }

        // The image-only loop re-adds a finished id because it is not in merged yet, so this
        // removal is what drops it from the published map.
        finishedIds.forEach { merged.remove(it) }
        finishedIds.clear()

        progressLiveData.postValue(merged)
    }

}
