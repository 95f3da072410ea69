package de.brireren.common.util

import android.content.Context
import de.brireren.common.data.Magazine
import de.brireren.common.data.MagazinePage
import java.io.File
import java.io.FilenameFilter

/**
 * Where the files of each magazine are kept: one folder per magazine in the app's files
 * directory with the PDF, the cover, the rendered pages and an images folder. Downloads first land
 * in a cache file on external storage, where the system's DownloadManager may write.
 */
object FileStorage {

    private const val MAGAZINES_DIR = "magazines"
    private const val IMAGES_DIR = "images"

    private fun magazineDir(context: Context, magazineId: String) =
        File(File(context.filesDir, MAGAZINES_DIR), magazineId)

    /** The folder of the magazine [magazineId], created if missing. */
    fun getMagazineDir(context: Context, magazineId: String): File =
        magazineDir(context, magazineId).apply { mkdirs() }

    /** The downloaded PDF of the magazine [magazineId]. */
    fun pdfFile(context: Context, magazineId: String): File =
        File(getMagazineDir(context, magazineId), "$magazineId.pdf")

    /** The file the DownloadManager writes the PDF of the magazine [magazineId] to. */
    fun cacheFile(context: Context, magazineId: String): File =
        File(context.externalCacheDir ?: context.cacheDir, "$magazineId.pdf")

    /** The downloaded cover of the magazine [magazineId]. */
    fun coverFile(context: Context, magazineId: String): File =
        File(getMagazineDir(context, magazineId), "${magazineId}_cover")

    /** The downloaded image [fileName] of the magazine [magazineId]. */
    fun imageFile(context: Context, magazineId: String, fileName: String): File =
        File(File(getMagazineDir(context, magazineId), IMAGES_DIR).apply { mkdirs() }, fileName)

    /** The rendered page [fileName] (see [MagazinePage.pageFileName]) of the magazine [magazineId]. */
    fun getPageFile(context: Context, magazineId: String, fileName: String): File =
        File(getMagazineDir(context, magazineId), fileName)

    /** Accepts the rendered page files of the magazine [magazineId] in its folder. */
    fun pageFileFilter(magazineId: String): FilenameFilter =
        FilenameFilter { _, name -> name.startsWith(MagazinePage.pageFilePrefix(magazineId)) }

    /** Deletes every file of [magazine]; returns whether all of them are gone. */
    fun deleteFiles(magazine: Magazine, context: Context): Boolean {
        val cacheDeleted = cacheFile(context, magazine.id).let { !it.exists() || it.delete() }
        return magazineDir(context, magazine.id).deleteRecursively() && cacheDeleted
    }
}
