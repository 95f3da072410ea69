package de.brireren.persistence.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert
import de.brireren.persistence.entities.MagazineEntity
import de.brireren.persistence.entities.MagazineWithDetails
import de.brireren.persistence.entities.PdfTextEntity
import kotlinx.coroutines.flow.Flow

/**
 * Magazines (`magazin`) with their texts (`pdf_text`) and the full-text search over them.
 */
@Dao
interface MagazineDao {

    @Transaction
    @Query("SELECT * FROM magazin")
    fun all(): Flow<List<MagazineWithDetails>>

    @Transaction
    @Query("SELECT * FROM magazin WHERE id = :id")
    suspend fun getMagazine(id: String): MagazineWithDetails?

    /**
     * Inserts the row or updates it in place; a REPLACE would delete it first and with it, through
     * the cascades, the magazine's texts, images, pages, bookmarks and cover.
     */
    @Upsert
    suspend fun insert(magazine: MagazineEntity)

    @Update
    suspend fun update(magazine: MagazineEntity)

    @Delete
    suspend fun delete(magazine: MagazineEntity)

    @Query("DELETE FROM magazin WHERE id = :id")
    suspend fun deleteById(id: String)

    /**
     * Updates texts already stored, so the full-text index follows them through its triggers.
     */
    @Upsert
    suspend fun insertTexts(texts: List<PdfTextEntity>)

    @Delete
    suspend fun deleteTexts(texts: List<PdfTextEntity>)

    /**
     * Texts of all magazines that match an FTS4 query, e.g. a quoted phrase.
     */
    @Query("SELECT pdf_text.* FROM pdf_text JOIN pdf_text_fts ON pdf_text.rowid = pdf_text_fts.docid WHERE pdf_text_fts.text MATCH :query")
    fun searchText(query: String): Flow<List<PdfTextEntity>>

    @Query("SELECT pdf_text.* FROM pdf_text JOIN pdf_text_fts ON pdf_text.rowid = pdf_text_fts.docid WHERE pdf_text.magazinId = :magazineId AND pdf_text_fts.text MATCH :query")
    fun searchInMagazine(magazineId: String, query: String): Flow<List<PdfTextEntity>>
}
