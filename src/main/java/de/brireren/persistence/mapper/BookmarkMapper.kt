/*
 * Converts between Bookmark and BookmarkEntity by copying each field, without any checks.
 */
package de.brireren.persistence.mapper

import de.brireren.common.data.Bookmark
import de.brireren.persistence.entities.BookmarkEntity

/**
 * Maps a [Bookmark] to its row and back.
 */
object BookmarkMapper {
    fun toDomain(entity: BookmarkEntity): Bookmark =
        Bookmark(entity.id, entity.magazineId, entity.page, entity.magazineTitle, entity.magazineSeason)

    fun toEntity(bookmark: Bookmark): BookmarkEntity =
        BookmarkEntity(bookmark.id, bookmark.magazineId, bookmark.pageNumber, bookmark.magazineTitle, bookmark.magazineSeason)
}
