package de.brireren.common.data

/**
 * A text article of a magazine; also the hit of a text search.
 *
 * @param id unique identifier
 * @param magazineId identifier of the magazine
 * @param pageNumbers the pages the article is printed on
 * @param text the article as html
 */
data class Article(
    val id: String,
    val magazineId: String,
    val pageNumbers: List<Int>,
    val text: String,
)
