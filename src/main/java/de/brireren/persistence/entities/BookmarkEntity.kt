/*
 * Declares the Room row of a bookmark, keyed by id and tied to a magazin row through magazineId.
 */
package de.brireren.persistence.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * A bookmarked page in table `bookmarks`; deleted with its magazine.
 */
@Entity(
    tableName = "bookmarks",
    foreignKeys = [ForeignKey(entity = MagazineEntity::class, parentColumns = ["id"], childColumns = ["magazineId"], onDelete = ForeignKey.CASCADE)],
)
/**
 * The magazine's title and season are stored in this row too, next to the page number.
 */
data class BookmarkEntity(
    @PrimaryKey val id: String,
    val magazineId: String,
    val page: Int,
    val magazineTitle: String,
    val magazineSeason: String,
)
