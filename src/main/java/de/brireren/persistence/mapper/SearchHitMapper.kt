package de.brireren.persistence.mapper

import de.brireren.common.data.Article
import de.brireren.persistence.entities.PdfTextEntity

/**
 * Maps a stored text, e.g. a full-text search hit, to an [Article].
 */
object SearchHitMapper {
    fun map(entity: PdfTextEntity): Article = Article(entity.id, entity.magazineId, entity.pageNumbers, entity.text)
}
