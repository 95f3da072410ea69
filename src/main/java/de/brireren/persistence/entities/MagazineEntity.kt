package de.brireren.persistence.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import de.brireren.common.data.MagazineStatus

/**
 * One magazine issue in table `magazin`, the parent of its images, texts, bookmarks, pages and
 * cover.
 */
@Entity(tableName = "magazin")
data class MagazineEntity(
    @PrimaryKey val id: String,
    val title: String,
    val date: Long,
    val cover: String,
    val season: String,
    val lastModified: Long,
    val published: Boolean,
    val pdfUrl: String?,
    val localPath: String?,
    val status: MagazineStatus,
)
