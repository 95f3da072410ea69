/*
 * Declares batch writes to the image table: inserting a list replaces any row that clashes on a
 * key, and deleting removes matching rows.
 */
package de.brireren.persistence.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import de.brireren.persistence.entities.PdfImageEntity

/**
 * Images of magazines (`pdf_image`).
 */
@Dao
interface ImageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertImages(images: List<PdfImageEntity>)

    @Delete
    suspend fun deleteImages(images: List<PdfImageEntity>)
}
