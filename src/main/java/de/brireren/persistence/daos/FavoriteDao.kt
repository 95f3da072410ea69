/*
 * Declares the favourite-page queries Room implements: a Flow of all rows, an insert that
 * overwrites a row with the same id, and a delete by id.
 */
package de.brireren.persistence.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.brireren.persistence.entities.FavoriteEntitiy
import kotlinx.coroutines.flow.Flow

/**
 * Favourite web pages (`favorites`).
 */
@Dao
interface FavoriteDao {

    /**
     * No ORDER BY, so rows arrive in whatever order SQLite returns them.
     */
    @Query("SELECT * FROM favorites")
    fun getAllFavorites(): Flow<List<FavoriteEntitiy>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: FavoriteEntitiy)

    /**
     * Deleting an id that is not stored changes nothing.
     */
    @Query("DELETE FROM favorites WHERE id = :id")
    suspend fun deleteFavorite(id: String)
}
