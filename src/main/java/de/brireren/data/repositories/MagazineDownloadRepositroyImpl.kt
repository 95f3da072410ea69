/*
 * Downloads magazines, deletes them and persists them, tying a remote endpoint, a download
 * handler, local DAOs, page rendering and tracking together. A download first fetches fresh
 * magazine data from the endpoint, then hands it to the download handler, stores the resulting
 * entity, and starts page rendering, whose pages are saved as they arrive. Writes run on the
 * injected scopes without being awaited, so callers get a result before the database work
 * finishes. Errors from background work reach the user through dialogs launched on the main scope.
 */
package de.brireren.data.repositories

import android.content.Context
import de.brireren.common.data.Magazine
import de.brireren.common.error.ErrorDialogHelper
import de.brireren.common.tracking.TrackingConstants
import de.brireren.common.tracking.Tracker
import de.brireren.common.util.FileStorage
import de.brireren.common.util.Resource
import de.brireren.common.util.network.NetworkHelper
import de.brireren.download.DownloadHandlerImpl
import de.brireren.network.api.MagazineEndpoint
import de.brireren.persistence.daos.ImageDao
import de.brireren.persistence.daos.MagazineDao
import de.brireren.persistence.daos.SinglePageDao
import de.brireren.persistence.entities.MagazineWithDetails
import de.brireren.persistence.mapper.MagazineMapper
import de.brireren.persistence.mapper.PageMapper
import de.brireren.util.PageRenderHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MagazineDownloadRepositroyImpl(
    private val context: Context,
    private val magazineDao: MagazineDao,
    private val textDao: MagazineDao,
    private val imageDao: ImageDao,
    private val pagesDao: SinglePageDao,
    private val magazineEndpoint: MagazineEndpoint,
    private val downloadHandler: DownloadHandlerImpl,
    private val ioScope: CoroutineScope,
    private val mainScope: CoroutineScope,
    private val trackingInterface: Tracker
) : MagazineDownloadRepository {

    /**
     * Built once from the constructor's context and checked again before each network path.
     */
    private val networkChecker = NetworkHelper.create(context)

    /**
     * Only a magazine that is not yet downloaded is fetched; if downloadIfAvailable succeeds,
     * downloadMagazine is also started with forced set to true, and it fetches the magazine again
     * in the background, so the result returned here comes before that second download finishes.
     */
    override suspend fun downloadAndNotify(original: Magazine): Resource<Magazine> {
        // A downloaded magazine is returned unchanged as ForcedUpdate, even offline.
        return if (original.isDownloaded()) {
            Resource.ForcedUpdate(original)
        } else when {
            !networkChecker.isConnected() -> Resource.Error.NoNetwork
            else -> {
                val magazineResource = magazineEndpoint.getMagazine(original.id)
                when (magazineResource) {
                    is Resource.ForcedUpdate -> {
                        val fetchedMagazine = magazineResource.data
                        storeMagazine(MagazineMapper.toMagazineEntity(fetchedMagazine))
                        val magazine = downloadHandler.downloadIfAvailable(fetchedMagazine)
                        if (magazine is Resource.ForcedUpdate) {
                            magazineDao.insert(MagazineMapper.toMagazineEntity(magazine.data).magazine)
                            downloadMagazine(context, original, true)
                        }
                        magazine
                    }

                    is Resource.Error -> {
                        // Endpoint errors come back wrapped, not as the raw error.
                        Resource.Error.Wrapped(Resource.Error.Wrapped.fromError(magazineResource))
                    }
                    Resource.Loading -> Resource.Loading
                }
            }
        }
    }

    /**
     * Returns the launched Job right away; deleteMagazine cancels the download a second time.
     */
    override suspend fun cancelDownload(magazine: Magazine) = ioScope.launch {
        downloadHandler.cancelDownload(magazine)
        deleteMagazine(magazine)
    }

    /**
     * Exposes the handler's status as it is.
     */
    override fun getDownloadStatus() = downloadHandler.status

    /**
     * withContext waits for its async child, so files and local data are removed before this
     * returns.
     */
    override suspend fun deleteMagazine(magazine: Magazine) = withContext(Dispatchers.IO) {
        async {
            downloadHandler.cancelDownload(magazine)
            FileStorage.deleteFiles(magazine, context)
            deleteLocalData(magazine)
        }
    }

    /**
     * When connected, this returns as soon as the job is launched, and failures appear only as
     * dialogs; when offline, the NoNetwork dialog is shown directly on the calling thread.
     */
    override suspend fun downloadMagazine(context: Context, magazine: Magazine, forced: Boolean) {
        if (networkChecker.isConnected()) {
            ioScope.launch {
                val magazineResource = magazineEndpoint.getMagazine(magazine.id)
                when (magazineResource) {
                    is Resource.ForcedUpdate -> {
                        val fetchedMagazine = magazineResource.data
                        val downloadResult = downloadHandler.download(fetchedMagazine, forced)
                        when(downloadResult) {
                            is Resource.ForcedUpdate -> {
                                val loadedMagazine = downloadResult.data
                                // Tracks only successful downloads, keyed by title.
                                trackingInterface.trackEvent(TrackingConstants.Event.MagazineDownload(loadedMagazine.title))
                                storeMagazine(MagazineMapper.toMagazineEntity(loadedMagazine))
                                // Rendering starts only after the entity has been handed to
                                // storeMagazine.
                                startPageRender(loadedMagazine)
                            }
                            is Resource.Error -> mainScope.launch {
                                ErrorDialogHelper.showError(downloadResult, context)
                            }
                            // Loading results are ignored, so nothing is stored or shown.
                            Resource.Loading -> {}
                        }
                    }
                    is Resource.Error -> mainScope.launch {
                        ErrorDialogHelper.showError(
                            Resource.Error.Wrapped(Resource.Error.Wrapped.fromError(magazineResource)),
                            context
                        )
                    }
                    Resource.Loading -> {}
                }
            }
        } else ErrorDialogHelper.showError(Resource.Error.NoNetwork, context)
    }

    /**
     * Removes texts, images, pages and the magazine row, then writes the magazine back with its
     * local path, cover, pages and images cleared, so that it stays listed without local content.
     */
    private suspend fun deleteLocalData(magazine: Magazine) {
        withContext(Dispatchers.IO) {
            // textDao is a MagazineDao that handles the text rows.
            textDao.deleteTexts(MagazineMapper.toMagazineEntity(magazine).texts)
            imageDao.deleteImages(MagazineMapper.toMagazineEntity(magazine).images)
            pagesDao.deletePages(magazine.id)
            magazineDao.deleteById(magazine.id)
            // The store is launched on the main scope and not awaited, so the clean row may be
            // written after this method returns.
            storeMagazine(
                MagazineMapper.toMagazineEntity(
                    magazine.copy(
                        localPath = null,
                        cover = null,
                        pages = emptyList(),
                        images = emptyList()
                    )
                )
            )
        }
    }

    /**
     * The render callback may fire more than once; only successful page batches are mapped and
     * inserted, each in its own job on ioScope.
     */
    private suspend fun startPageRender(magazine: Magazine) {
        PageRenderHelper.startRenderJob(context, magazine) { pageResource ->
            when(pageResource) {
                is Resource.ForcedUpdate -> ioScope.launch {
                    val pages = pageResource.data.map { PageMapper.toEntity(it) }
                    pagesDao.insertPages(pages)
                }
                else -> {}
            }
        }
    }

    /**
     * Launches the inserts on mainScope without waiting: within the job, the magazine row goes
     * first, then texts, then images.
     */
    private suspend fun storeMagazine(entity: MagazineWithDetails) {
        mainScope.launch {
            with(entity) {
                magazineDao.insert(magazine)
                textDao.insertTexts(texts)
                imageDao.insertImages(images)
            }
        }
    }
}
