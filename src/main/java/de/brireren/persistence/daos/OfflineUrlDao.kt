package de.brireren.persistence.daos

import androidx.room.Dao
import androidx.room.Query
import de.brireren.persistence.entities.OfflineUrlEntity
import kotlinx.coroutines.flow.Flow

/**
 * Web pages kept for offline reading (`offline_url`).
 */
@Dao
interface OfflineUrlDao {

    @Query("SELECT * FROM offline_url")
    fun getAllUrls(): Flow<List<OfflineUrlEntity>>
}
