package de.brireren.persistence.mapper

import de.brireren.common.data.Item
import de.brireren.persistence.entities.OfflineUrlEntity

/**
 * Maps a stored offline url to an [Item].
 */
object UrlMapper {
    fun toItem(entity: OfflineUrlEntity): Item =
        Item(entity.id, entity.url, entity.lastModified, entity.localPath, entity.updated)
}
