/*
 * Declares the bookmark queries Room implements: writes are suspend calls, and reads return Flows
 * that emit again when the bookmarks table changes.
 */
package de.brireren.persistence.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.brireren.persistence.entities.BookmarkEntity
import kotlinx.coroutines.flow.Flow

/**
 * Bookmarked pages (`bookmarks`).
 */
@Dao
interface BookmarkDao {

    /**
     * A bookmark whose id is already stored replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBookmark(bookmark: BookmarkEntity)

    /**
     * Matches on the id alone, so the entity's other fields need not equal the stored row.
     */
    @Delete
    suspend fun deleteBookmark(bookmark: BookmarkEntity)

    /**
     * The issue's bookmarks come sorted by page, lowest first.
     */
    @Query("SELECT * FROM bookmarks WHERE magazineId = :magazineId ORDER BY page")
    fun getBookmarksByMagazine(magazineId: String): Flow<List<BookmarkEntity>>

    @Query("SELECT * FROM bookmarks")
    fun getAllBookmarks(): Flow<List<BookmarkEntity>>
}
