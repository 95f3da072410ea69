package de.brireren.data.repositories

import de.brireren.common.data.DataItem
import de.brireren.common.data.Magazine
import de.brireren.common.util.Resource
import kotlinx.coroutines.flow.Flow

/**
 * The magazine list from the API, kept in the database.
 */
interface MagazineRepository {

    /** The stored magazines, then the list again after it was merged with the server's. */
    fun getAllMagazines(): Flow<Resource<List<Magazine>>>

    /** Merges the server's list into the stored magazines. */
    suspend fun fetchAndUpdate()

    fun getMagazine(magazineId: String): Flow<Resource<Magazine>>

    fun getImages(magazineId: String): Flow<Resource<List<DataItem>>>

    /** Whether any magazine is downloaded. */
    fun hasOfflineMagazines(): Flow<Boolean>
}
