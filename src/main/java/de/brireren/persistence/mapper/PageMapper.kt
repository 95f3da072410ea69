/*
 * Converts rendered pages between MagazinePage and SinglePageEntity field by field.
 */
package de.brireren.persistence.mapper

import de.brireren.common.data.MagazinePage
import de.brireren.persistence.entities.SinglePageEntity

/**
 * Maps a rendered [MagazinePage] to its row and back.
 */
object PageMapper {
    /**
     * A NULL localPath becomes an empty string, so a page read back never carries null.
     */
    fun toDomain(entity: SinglePageEntity): MagazinePage =
        MagazinePage(entity.id, entity.magazineId, entity.page, entity.localPath.orEmpty())

    fun toEntity(page: MagazinePage): SinglePageEntity =
        SinglePageEntity(page.id, page.magazineId, page.number, page.localPath)
}
