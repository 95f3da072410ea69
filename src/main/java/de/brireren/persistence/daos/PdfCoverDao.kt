/*
 * Declares single-cover writes: insert replaces any row that clashes on a key, and delete removes
 * the row matching the entity.
 */
package de.brireren.persistence.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import de.brireren.persistence.entities.CoverEntity

/**
 * Downloaded covers of magazines (`pdf_cover`).
 */
@Dao
interface PdfCoverDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(cover: CoverEntity)

    @Delete
    suspend fun delete(cover: CoverEntity)
}
