package de.brireren.common.data

/**
 * A bookmarked page of a magazine.
 *
 * @param id unique identifier, the same for the same page of the same magazine
 * @param magazineId identifier of the magazine
 * @param pageNumber one-based page number
 * @param magazineTitle title of the magazine, to group bookmarks without loading the magazine
 * @param magazineSeason season of the magazine
 */
data class Bookmark(
    val id: String,
    val magazineId: String,
    val pageNumber: Int,
    val magazineTitle: String,
    val magazineSeason: String,
) {
    companion object {
        fun create(magazineId: String, pageNumber: Int, magazineTitle: String, magazineSeason: String): Bookmark =
            Bookmark("${magazineId}_$pageNumber", magazineId, pageNumber, magazineTitle, magazineSeason)
    }
}
