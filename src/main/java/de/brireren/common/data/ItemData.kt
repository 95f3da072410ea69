package de.brireren.common.data

/**
 * A search result: the matching article and the page it starts on.
 *
 * @param query the searched text
 * @param searchHit the article that matched
 * @param page the rendered page of the hit, if there is one
 */
data class ItemData(
    val query: String,
    val searchHit: Article,
    val page: MagazinePage?,
)
