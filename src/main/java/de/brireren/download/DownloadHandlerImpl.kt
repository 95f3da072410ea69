/*
 * Downloads a magazine by running its PDF and image downloaders concurrently and merging their
 * results into one Resource. The callback APIs are wrapped in suspendCoroutine, so runBlocking can
 * await both. A memory check gates both download and downloadIfAvailable. DownloadStatusLiveData
 * combines the progress of both downloaders, and cancelDownload also removes the magazine from it.
 * deleteMagazine cancels first and then deletes the files.
 */
package de.brireren.download

import android.content.Context
import de.brireren.common.data.CoverImage
import de.brireren.common.data.Magazine
import de.brireren.common.data.MagazineStatus
import de.brireren.common.util.FileStorage
import de.brireren.common.util.Resource
import de.brireren.common.util.Resource.Error
import de.brireren.common.util.Resource.ForcedUpdate
import de.brireren.common.util.getAvailableMemory
import de.brireren.download.images.ImageDownloadHandler
import de.brireren.download.pdf.PdfDownloadHandler
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class DownloadHandlerImpl(
    private val context: Context,
    private val imageDownloader: ImageDownloadHandler,
    private val pdfDownloader: PdfDownloadHandler,
) {

    /**
     * Combines the progress sources of both downloaders; status exposes the merged LiveData.
     */
    private val downloadStatus =
        DownloadStatusLiveData(pdfDownloader.progress, imageDownloader.progress)

    val status = downloadStatus.progressLiveData

    fun cancelDownload(magazine: Magazine) {
        imageDownloader.cancelMagazine(magazine)
        pdfDownloader.cancel(magazine)
        // Drops the magazine's progress entry, so status stops reporting it.
        downloadStatus.removeMagazine(magazine.id)
    }

    /**
     * True only when the reported value is above 180; a value of exactly 180 fails.
     */
    private fun hasEnoughMemory(): Boolean =
        getAvailableMemory(context).also {
            Timber.d("Available Memory $it")
        } > 180


    /**
     * Blocks the caller until both downloaders have called back. An image error deletes the files,
     * unless force is set. With force, downloads are cancelled, files kept, and the magazine
     * returned with ERROR status. A PDF error deletes the files. Two successes merge localPath into
     * the image result. Anything else becomes a generic error.
     */
    fun download(magazine: Magazine, force: Boolean): Resource<Magazine> = runBlocking {
        if (!hasEnoughMemory()) return@runBlocking Error.NotEnoughMemory

        // Both async blocks start at once inside runBlocking's scope.
        val pdfDownload = async { downloadPdfs(magazine) }
        val imageDownload = async { downloadImages(magazine) }

        awaitAll(pdfDownload, imageDownload)

        // Both deferreds have already completed, so these awaits return at once.
        var finishedResource = pdfDownload.await()
        val imageResource = imageDownload.await()
        // Image errors are checked before PDF errors. If both fail with force false, the files are
        // deleted and the image error is returned. With force true, the result is ForcedUpdate
        // with ERROR status.
        when {
            imageResource is Error && !force -> {
                deleteMagazine(magazine)
                finishedResource = imageResource
            }
            imageResource is Error -> {
                cancelDownload(magazine)
                finishedResource = ForcedUpdate(magazine.copy(status = MagazineStatus.ERROR))
            }
            finishedResource is Error -> {
                deleteMagazine(magazine)
            }
            imageResource is ForcedUpdate && finishedResource is ForcedUpdate -> {
                // Both downloads succeeded: merge the PDF result into the image result
                val copy = imageResource.data.copy()
                // Only localPath is taken from the PDF result; every other field comes from the
                // image result.
                copy.localPath = finishedResource.data.localPath
                finishedResource = ForcedUpdate(copy)
            }
            else -> {
                // Reached when neither result is an Error but at least one is not ForcedUpdate.
                finishedResource = Error.Generic()
            }
        }
        finishedResource
    }

    /**
     * Any result that is not ForcedUpdate, errors included, becomes ImagesNotAvailable.
     */
    fun getImageResource(magazine: Magazine): Resource<CoverImage> =
        when (val imageResource = imageDownloader.downloadCover(magazine)) {
            is ForcedUpdate -> ForcedUpdate(imageResource.data)
            else -> Error.ImagesNotAvailable
        }

    /**
     * Suspends until the downloader invokes its callback; a second callback would make resume
     * throw IllegalStateException.
     */
    private suspend fun downloadPdfs(magazine: Magazine): Resource<Magazine> =
        suspendCoroutine<Resource<Magazine>> { c ->
            pdfDownloader.download(magazine) { c.resume(it) }
        }

    private suspend fun downloadImages(magazine: Magazine): Resource<Magazine> =
        suspendCoroutine<Resource<Magazine>> { c ->
            imageDownloader.download(magazine) { c.resume(it) }
        }

    fun deleteMagazine(magazine: Magazine) {
        cancelDownload(magazine)
        FileStorage.deleteFiles(magazine, context)
    }

    /**
     * Downloads only the PDFs. It suspends instead of blocking and leaves the images untouched.
     */
    suspend fun downloadIfAvailable(magazine: Magazine): Resource<Magazine> {
        return if (hasEnoughMemory()) {
            downloadPdfs(magazine)
        } else {
            Error.NotEnoughMemory
        }
    }
}
