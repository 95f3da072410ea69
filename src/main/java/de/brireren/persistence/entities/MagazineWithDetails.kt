package de.brireren.persistence.entities

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A magazine row with the texts, images and cover stored for it.
 */
data class MagazineWithDetails(
    @Embedded val magazine: MagazineEntity,
    @Relation(parentColumn = "id", entityColumn = "magazinId") val texts: List<PdfTextEntity>,
    @Relation(parentColumn = "id", entityColumn = "magazinId") val images: List<PdfImageEntity>,
    @Relation(parentColumn = "id", entityColumn = "magazinId") val cover: CoverEntity?,
)
