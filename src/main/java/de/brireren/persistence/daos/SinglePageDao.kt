/*
 * Declares the Room queries for the single_page table: two reads returned as Flows, a bulk insert
 * that replaces rows with the same id, and a delete of all of one magazine's pages.
 */
package de.brireren.persistence.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.brireren.persistence.entities.SinglePageEntity
import kotlinx.coroutines.flow.Flow

/**
 * Rendered pages of magazines (`single_page`).
 */
@Dao
interface SinglePageDao {

    @Query("SELECT * FROM single_page")
    fun getAllPages(): Flow<List<SinglePageEntity>>

    @Query("SELECT * FROM single_page WHERE magazineId = :magazineId ORDER BY page")
    fun getPagesByMagazine(magazineId: String): Flow<List<SinglePageEntity>>

    /**
     * When an id already exists, the row is replaced, so inserting pages again updates their page
     * number and localPath.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPages(pages: List<SinglePageEntity>)

    @Query("DELETE FROM single_page WHERE magazineId = :magazineId")
    suspend fun deletePages(magazineId: String)
}
