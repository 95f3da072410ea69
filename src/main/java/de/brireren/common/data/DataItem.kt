package de.brireren.common.data

/**
 * An image of a magazine.
 *
 * @param id unique identifier
 * @param magazineId identifier of the magazine
 * @param pageNumber page the image belongs to
 * @param url remote url of the image
 * @param caption optional caption (html)
 * @param localPath path of the downloaded file, null until downloaded
 */
data class DataItem(
    val id: String,
    val magazineId: String,
    val pageNumber: Int,
    val url: String,
    val caption: String?,
    var localPath: String? = null,
) {
    /** Name of the downloaded file in the magazine's image folder. */
    val fileName: String get() = id
}
