package de.brireren.common.data

/**
 * One rendered page of a downloaded magazine.
 *
 * @param id unique identifier over all magazines; within a magazine it sorts in page order
 * @param magazineId identifier of the magazine
 * @param number one-based page number
 * @param localPath path of the rendered page image
 */
data class MagazinePage(
    val id: String,
    val magazineId: String,
    val number: Int,
    val localPath: String,
) {
    companion object {
        /** Creates the page [number] of the magazine [magazineId], rendered to [localPath]. */
        fun create(magazineId: String, number: Int, localPath: String): MagazinePage =
            MagazinePage("${magazineId}_" + "%04d".format(number), magazineId, number, localPath)

        /** Common start of the page file names of the magazine [magazineId]. */
        fun pageFilePrefix(magazineId: String): String = "${magazineId}_page_"

        /** File name of the rendered page [number] of the magazine [magazineId]. */
        fun pageFileName(magazineId: String, number: Int): String = "${pageFilePrefix(magazineId)}$number.png"
    }
}
