package de.brireren.network.mapper

import de.brireren.common.data.Item
import de.brireren.network.model.OfflineUrlDTO

/**
 * Maps a url to keep offline to an [Item].
 */
object OfflineUrlMapper {
    fun map(dto: OfflineUrlDTO): Item = Item.create(dto.url, dto.lastModified)
}
