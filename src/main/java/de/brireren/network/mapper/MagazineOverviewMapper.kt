package de.brireren.network.mapper

import de.brireren.common.data.Magazine
import de.brireren.network.model.MagazineOverviewDTO

/**
 * Maps a magazine of the overview list to a [Magazine] without PDF, images or articles.
 */
object MagazineOverviewMapper {
    fun map(dto: MagazineOverviewDTO): Magazine =
        Magazine(
            id = dto.id,
            title = dto.title,
            date = dto.date,
            season = dto.season,
            lastModified = dto.lastModified,
            published = dto.published,
            coverUrl = dto.coverPath,
        )
}
