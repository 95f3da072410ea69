/*
 * Turns a full issue into a Magazine, renaming coverPath to coverUrl and pdfPath to url, and
 * builds its images and articles.
 */
package de.brireren.network.mapper

import de.brireren.common.data.Article
import de.brireren.common.data.DataItem
import de.brireren.common.data.Magazine
import de.brireren.network.model.MagazineIssueDTO

/**
 * Maps a full magazine issue to a [Magazine] with its PDF url, images and articles.
 */
object MagazineIssueMapper {
    /**
     * Each image and article gets the issue's own dto.id as its second argument, tying it to this
     * magazine; empty image or article lists map to empty lists.
     */
    fun map(dto: MagazineIssueDTO): Magazine =
        Magazine(
            id = dto.id,
            title = dto.title,
            date = dto.date,
            season = dto.season,
            lastModified = dto.lastModified,
            published = dto.published,
            coverUrl = dto.coverPath,
            url = dto.pdfPath,
            images = dto.images.map { DataItem(it.id, dto.id, it.page, it.path, it.title) },
            articles = dto.articles.map { Article(it.id, dto.id, it.pages, it.htmlText) },
        )
}
