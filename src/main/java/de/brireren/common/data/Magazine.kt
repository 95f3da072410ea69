package de.brireren.common.data

/**
 * A magazine issue as the app uses it, filled from the API (overview or full issue) or from the
 * database.
 *
 * @param id unique identifier (the API's uuid)
 * @param title title of the issue
 * @param date publishing date of the issue
 * @param season season the issue belongs to; the overview groups issues by it
 * @param lastModified last change on the server; a higher value means a newer version
 * @param published published flag from the API
 * @param coverUrl remote url of the cover image
 * @param url remote url of the PDF, only known from the full issue
 * @param localPath path of the downloaded PDF, null while the issue is not downloaded
 * @param status state of the local copy
 * @param cover the downloaded cover image, null until it is stored
 * @param pages the rendered pages of the downloaded PDF
 * @param images the images of the issue
 * @param articles the text articles of the issue
 */
data class Magazine(
    val id: String,
    val title: String,
    val date: Long,
    val season: String,
    val lastModified: Long,
    val published: Boolean,
    val coverUrl: String,
    val url: String? = null,
    var localPath: String? = null,
    val status: MagazineStatus = MagazineStatus.VALID,
    var cover: CoverImage? = null,
    val pages: List<MagazinePage> = emptyList(),
    val images: List<DataItem> = emptyList(),
    val articles: List<Article> = emptyList(),
) {
    /** A magazine counts as downloaded once its PDF has a local path. */
    fun isDownloaded(): Boolean = localPath != null

    /** The name the screens are tracked under: its title. */
    val trackingName: String get() = title
}
