package de.brireren.persistence.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * The downloaded cover of a magazine in table `pdf_cover`; deleted with its magazine.
 */
@Entity(
    tableName = "pdf_cover",
    foreignKeys = [ForeignKey(entity = MagazineEntity::class, parentColumns = ["id"], childColumns = ["magazinId"], onDelete = ForeignKey.CASCADE)],
)
data class CoverEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "magazinId") val magazineId: String,
    val path: String,
    val localPath: String?,
)
