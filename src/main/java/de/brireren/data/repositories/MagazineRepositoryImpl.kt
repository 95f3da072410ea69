/*
 * Keeps a local magazine store in step with a remote endpoint and exposes the stored data as flows
 * of Resource states. getAllMagazines and fetchAndUpdate both fetch the remote list and pass it to
 * update. update matches remote and local magazines by id, rewrites rows whose lastModified grew,
 * inserts new ones and deletes those the remote list no longer contains. Cover downloads and cover
 * deletions are launched on ioScope and are not awaited, so they can finish after update returns.
 * When a cover download finishes, the row is read again before the cover is written into it.
 */
package de.brireren.data.repositories

import de.brireren.common.data.DataItem
import de.brireren.common.data.Magazine
import de.brireren.common.util.Resource
import de.brireren.download.DownloadHandlerImpl
import de.brireren.network.api.MagazineEndpoint
import de.brireren.persistence.daos.PdfCoverDao
import de.brireren.persistence.daos.MagazineDao
import de.brireren.persistence.mapper.CoverMapper
import de.brireren.persistence.mapper.MagazineMapper
import de.brireren.common.data.MagazineStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

public class MagazineRepositoryImpl(
    private val magazineDao: MagazineDao,
    private val coverDao: PdfCoverDao,
    private val downloadHandler: DownloadHandlerImpl,
    private val magazineEndpoint: MagazineEndpoint,
    private val ioScope: CoroutineScope,
) : MagazineRepository {
    /**
     * The remote fetch runs before anything beyond Loading is emitted, so stored magazines appear
     * only after the endpoint call returns. After syncing, each branch keeps following the DAO
     * flow, so later row changes are emitted too.
     */
    override fun getAllMagazines(): Flow<Resource<List<Magazine>>> =
        flow {
            emit(Resource.Loading)
            val localMagazines = magazineDao.all().map { list -> list.map { MagazineMapper.toMagazine(it) } }
            // first() reads one snapshot to decide between the two branches. localMagazines itself
            // is collected again further down.
            val old = localMagazines.first()

            val fetch = fetchRemoteMagazines()
            if (old.isEmpty()) {
                emit(fetch)
                // With an empty store, a fetch that is not a ForcedUpdate, such as an Error, is
                // the last emission and nothing is stored.
                if (fetch !is Resource.ForcedUpdate) {
                    return@flow
                }
                // old is left at its default empty list here, so update inserts every remote
                // magazine.
                update(fetch.data)
                emitAll(
                    localMagazines.map {
                        Resource.ForcedUpdate(it)
                    },
                )
            } else {
                emit(
                    Resource.ForcedUpdate(
                        old,
                    ),
                )
                // Only starts downloads for stored magazines that have no cover. It runs on the
                // stored list, before the sync changes it.
                downloadMissingCover(old)
                if (fetch is Resource.ForcedUpdate) {
                    update(fetch.data, old)
                }
                emitAll(
                    localMagazines.map {
                        Resource.ForcedUpdate(it)
                    },
                )
            }
        }

    /**
     * Does the same sync as getAllMagazines but emits nothing. A failed fetch leaves the store
     * untouched.
     */
    override suspend fun fetchAndUpdate() {
        val resource = fetchRemoteMagazines()
        if (resource !is Resource.ForcedUpdate) {
            return
        }
        val old = magazineDao.all().map { list -> list.map { MagazineMapper.toMagazine(it) } }.first()
        update(resource.data, old)
    }

    override fun getMagazine(magazineId: String): Flow<Resource<Magazine>> =
        flow {
            emit(Resource.Loading)
            val magazine = magazineDao.getMagazine(magazineId)?.let { MagazineMapper.toMagazine(it) }
            // A missing row ends the flow with Error.ResourceEmpty instead of a ForcedUpdate.
            magazine?.let { emit(Resource.ForcedUpdate(it)) } ?: emit(Resource.Error.ResourceEmpty)
        }

    /**
     * Each state of getMagazine is passed through. Only a ForcedUpdate is narrowed to the
     * magazine's images.
     */
    override fun getImages(magazineId: String): Flow<Resource<List<DataItem>>> =
        flow {
            emitAll(
                getMagazine(magazineId).map { mag ->
                    when (mag) {
                        is Resource.ForcedUpdate -> Resource.ForcedUpdate(mag.data.images)
                        is Resource.Error -> mag
                        Resource.Loading -> Resource.Loading
                    }
                },
            )
        }

    /**
     * Emits true while at least one stored magazine has a localPath, and false for an empty table.
     */
    override fun hasOfflineMagazines(): Flow<Boolean> = magazineDao.all().map { list -> list.any { mag -> mag.magazine.localPath != null } }

    private suspend fun fetchRemoteMagazines(): Resource<List<Magazine>> = magazineEndpoint.getAllMagazines()

    /**
     * The row is stored without waiting for its cover. downloadCover rewrites the row later, once
     * the image arrives.
     */
    private suspend fun insert(magazine: Magazine) {
        magazineDao.insert(MagazineMapper.toMagazineEntity(magazine).magazine)
        downloadCover(magazine)
    }

    /**
     * Example: old holds A with lastModified 5 and B, and remote holds A with 7 and C. A is
     * rewritten, C is inserted and B is deleted. If remote A still had 5, its row would be left
     * alone.
     */
    private suspend fun update(
        remoteMagazines: List<Magazine>,
        old: List<Magazine> = emptyList(),
    ) {
        // With no old list, every remote magazine is inserted and nothing is deleted.
        if (old.isEmpty()) {
            remoteMagazines.forEach {
                insert(it)
            }
            return
        }

        remoteMagazines.forEach { r ->
            val l = old.firstOrNull { it.id == r.id }
            if (l != null) {
                if (r.lastModified > l.lastModified) {
                    if (l.isDownloaded()) {
                        deleteCover(l)
                        // keep the local state of a downloaded magazine and only take over the new remote data
                        magazineDao.update(
                            MagazineMapper.toMagazineEntity(
                                l.copy(
                                    title = r.title,
                                    date = r.date,
                                    coverUrl = r.coverUrl,
                                    lastModified = r.lastModified,
                                    status = MagazineStatus.UPDATE,
                                ),
                            ).magazine,
                        )
                    } else {
                        // A magazine that is not downloaded is replaced by the remote data as a
                        // whole.
                        deleteCover(l)
                        magazineDao.update(MagazineMapper.toMagazineEntity(r).magazine)
                    }
                }
            } else {
                insert(r)
            }
        }
        // These are local magazines whose id is absent from the remote list.
        val removedMagazines = old.filter { local -> remoteMagazines.none { local.id == it.id } }
        removedMagazines.forEach { deleteComplete(it) }
    }

    /**
     * Unlike the cover helpers, this suspends until both the row deletion and the download
     * handler's deleteMagazine call have finished.
     */
    private suspend fun deleteComplete(magazine: Magazine) {
        withContext(Dispatchers.IO) {
            magazineDao.delete(MagazineMapper.toMagazineEntity(magazine).magazine)
            downloadHandler.deleteMagazine(magazine)
        }
    }

    /**
     * This returns as soon as the job is launched. A magazine without a cover launches a job that
     * does nothing.
     */
    private suspend fun deleteCover(magazine: Magazine) {
        ioScope.launch {
            magazine.cover?.let { coverDao.delete(CoverMapper.toCoverEntity(it)) }
        }
    }

    /**
     * Download errors are only logged, and any other state is ignored, so the row simply keeps no
     * cover.
     */
    private suspend fun downloadCover(magazine: Magazine) {
        ioScope.launch {
            when (val resource = downloadHandler.getImageResource(magazine)) {
                is Resource.ForcedUpdate -> {
                    // If the row is gone, the magazine that was passed in is used instead.
                    val mag = magazineDao.getMagazine(magazine.id)?.let { MagazineMapper.toMagazine(it) } ?: magazine
                    coverDao.insert(
                        CoverMapper.toCoverEntity(
                            resource.data,
                        ),
                    )
                    // Sets the cover on the row as stored now, so the rewrite keeps what update
                    // stored while the cover was loading.
                    mag.cover = resource.data

                    magazineDao.update(
                        MagazineMapper.toMagazineEntity(mag).magazine,
                    )
                }

                is Resource.Error -> Timber.e("downloadCover Error: ${resource.message} \n ${resource.exception}")
                else -> {}
            }
        }
    }

    /**
     * Only magazines whose cover is null get a download started.
     */
    private suspend fun downloadMissingCover(magazines: List<Magazine>) {
        magazines.forEach { mag ->
            mag.cover ?: downloadCover(mag)
        }
    }
}
