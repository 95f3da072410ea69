/*
 * Converts between a Magazine and a MagazineWithDetails, which is the magazine row together with
 * its texts, images and optional cover. Both directions copy field by field. Reading back sends
 * each text through SearchHitMapper, and writing sends the cover through CoverMapper.
 */
package de.brireren.persistence.mapper

import de.brireren.common.data.CoverImage
import de.brireren.common.data.DataItem
import de.brireren.common.data.Magazine
import de.brireren.persistence.entities.MagazineEntity
import de.brireren.persistence.entities.MagazineWithDetails
import de.brireren.persistence.entities.PdfImageEntity
import de.brireren.persistence.entities.PdfTextEntity

/**
 * Maps a [Magazine] to its rows (the magazine, its texts, images and cover) and back. Rendered
 * pages are stored on their own, see [PageMapper].
 */
object MagazineMapper {
    fun toMagazine(entity: MagazineWithDetails): Magazine = with(entity.magazine) {
        // The row's cover column holds the cover url, which becomes coverUrl, while cover is built
        // from the downloaded CoverEntity. A missing cover row gives a null cover, and a magazine
        // with no texts or images gets empty lists.
        Magazine(
            id = id,
            title = title,
            date = date,
            season = season,
            lastModified = lastModified,
            published = published,
            coverUrl = cover,
            url = pdfUrl,
            localPath = localPath,
            status = status,
            cover = entity.cover?.let { CoverImage(it.id, it.magazineId, it.path, it.localPath) },
            images = entity.images.map { DataItem(it.id, it.magazineId, it.page, it.path, it.title, it.localPath) },
            articles = entity.texts.map { SearchHitMapper.map(it) },
        )
    }

    fun toMagazineEntity(magazine: Magazine): MagazineWithDetails = with(magazine) {
        // Each child keeps the magazineId it already carries, because nothing here sets it to this
        // magazine's id. An image's caption is stored as title, its url as path and its pageNumber
        // as page.
        MagazineWithDetails(
            magazine = MagazineEntity(id, title, date, coverUrl, season, lastModified, published, url, localPath, status),
            texts = articles.map { PdfTextEntity(it.id, it.magazineId, it.pageNumbers, it.text) },
            images = images.map { PdfImageEntity(it.id, it.magazineId, it.pageNumber, it.url, it.caption, it.localPath) },
            cover = cover?.let { CoverMapper.toCoverEntity(it) },
        )
    }
}
