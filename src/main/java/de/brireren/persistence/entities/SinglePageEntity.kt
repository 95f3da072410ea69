package de.brireren.persistence.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * A rendered page image of a magazine in table `single_page`; deleted with its magazine.
 */
@Entity(
    tableName = "single_page",
    foreignKeys = [ForeignKey(entity = MagazineEntity::class, parentColumns = ["id"], childColumns = ["magazineId"], onDelete = ForeignKey.CASCADE)],
)
data class SinglePageEntity(
    @PrimaryKey val id: String,
    val magazineId: String,
    val page: Int,
    val localPath: String?,
)
