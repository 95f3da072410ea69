package de.brireren.common.util

/**
 * State of a magazine download.
 */
sealed class DownloadProgress {
    /** The magazine is not downloaded. */
    object NotDownloaded : DownloadProgress()

    /** The download runs; [progress] goes from 0 to 1. */
    data class Downloading(val progress: Float) : DownloadProgress()

    /** The magazine is downloaded. */
    object Downloaded : DownloadProgress()

    /** The download failed. */
    object Failed : DownloadProgress()

    companion object {
        /** The done fraction of [progress], from 0 to 1; 0 for none. */
        fun getProgress(progress: DownloadProgress?): Float = when (progress) {
            is Downloading -> progress.progress
            Downloaded -> 1f
            else -> 0f
        }
    }
}
