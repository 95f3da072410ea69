package de.brireren.persistence.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * An image of a magazine in table `pdf_image`; deleted with its magazine.
 */
@Entity(
    tableName = "pdf_image",
    foreignKeys = [ForeignKey(entity = MagazineEntity::class, parentColumns = ["id"], childColumns = ["magazinId"], onDelete = ForeignKey.CASCADE)],
)
data class PdfImageEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "magazinId") val magazineId: String,
    val page: Int,
    val path: String,
    val title: String?,
    val localPath: String?,
)
