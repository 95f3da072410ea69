package de.brireren.persistence.mapper

import de.brireren.common.data.CoverImage
import de.brireren.persistence.entities.CoverEntity

/**
 * Maps a downloaded [CoverImage] to its row.
 */
object CoverMapper {
    fun toCoverEntity(cover: CoverImage): CoverEntity =
        CoverEntity(cover.id, cover.magazineId, cover.url, cover.localPath)
}
