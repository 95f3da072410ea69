/*
 * Exposes stored URLs and favorites as flows of domain objects, and writes favorites on the IO
 * dispatcher. Reads stay live because each DAO emission is mapped into a fresh list.
 */
package de.brireren.data.repositories

import de.brireren.common.data.Favorite
import de.brireren.common.data.Item
import de.brireren.network.api.UrlEndpoint
import de.brireren.persistence.daos.FavoriteDao
import de.brireren.persistence.daos.OfflineUrlDao
import de.brireren.persistence.mapper.FavoriteMapper
import de.brireren.persistence.mapper.UrlMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class UrlRepositoryImpl(
    private val urlEndpoint: UrlEndpoint,
    private val urlDao: OfflineUrlDao,
    private val favoriteDao: FavoriteDao,
) : UrlRepository {

    override fun getOfflineUrlFlow(): Flow<List<Item>> {
        val flow = urlDao.getAllUrls()
        return flow.map { items ->
            items.map { UrlMapper.toItem(it) }
        }
    }

    override fun getAllFavorites(): Flow<List<Favorite>> {
        val flow = favoriteDao.getAllFavorites()
        return flow.map { items ->
            items.map { FavoriteMapper.toFavorite(it) }
        }
    }

    // Emits true once every stored URL has a local path.
    override fun allUrlsAvailable(): Flow<Boolean> {
        val flow = urlDao.getAllUrls()
        // An empty URL table also emits true, because all() on an empty list is true.
        return flow.map { items ->
            items.all { it.localPath != null }
        }
    }

    override suspend fun removeFavorite(url: String) =
        withContext(Dispatchers.IO) {
            // withContext waits for this child coroutine, so the call returns only after the
            // delete has finished, and its result is the launched Job.
            launch {
                favoriteDao.deleteFavorite(id = url)
            }
        }

    override suspend fun addFavorite(favorite: Favorite) =
        withContext(Dispatchers.IO) {
            // This uses the same pattern as removeFavorite: FavoriteMapper converts the favorite
            // to its entity before the insert.
            launch {
                favoriteDao.insert(entity = FavoriteMapper.toEntity(favorite))
            }
        }
}
