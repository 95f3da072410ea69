package de.brireren.common.data

/**
 * The downloaded cover of a magazine.
 *
 * @param id identifier of the cover
 * @param magazineId identifier of the magazine
 * @param url remote url of the cover
 * @param localPath path of the downloaded file
 */
data class CoverImage(
    val id: String,
    val magazineId: String,
    val url: String,
    val localPath: String?,
)
