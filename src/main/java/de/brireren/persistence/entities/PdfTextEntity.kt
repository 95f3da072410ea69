package de.brireren.persistence.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import de.brireren.persistence.Converters

/**
 * An article text of a magazine in table `pdf_text`, indexed for full-text search by
 * [PdfTextEntityFTS]; deleted with its magazine. The page numbers are stored as one TEXT column.
 */
@Entity(
    tableName = "pdf_text",
    foreignKeys = [ForeignKey(entity = MagazineEntity::class, parentColumns = ["id"], childColumns = ["magazinId"], onDelete = ForeignKey.CASCADE)],
)
@TypeConverters(Converters::class)
data class PdfTextEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "magazinId") val magazineId: String,
    @ColumnInfo(name = "pages") val pageNumbers: List<Int>,
    val text: String,
)
