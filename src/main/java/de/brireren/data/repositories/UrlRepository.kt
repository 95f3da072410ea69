package de.brireren.data.repositories

import de.brireren.common.data.Favorite
import de.brireren.common.data.Item
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/**
 * Favourite web pages and the pages kept for offline reading.
 */
interface UrlRepository {

    fun getOfflineUrlFlow(): Flow<List<Item>>

    fun getAllFavorites(): Flow<List<Favorite>>

    /** Whether every page kept for offline reading is stored. */
    fun allUrlsAvailable(): Flow<Boolean>

    suspend fun removeFavorite(url: String): Job

    suspend fun addFavorite(favorite: Favorite): Job
}
