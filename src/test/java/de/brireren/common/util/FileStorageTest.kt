/*
 * Checks that FileStorage gives each magazine its own directory and file paths, that its page
 * filter selects page files by name, and that deleting one magazine's files leaves another
 * magazine's files in place. Each file is written with some text first, so that it exists on disk.
 */
package de.brireren.common.util

import android.content.Context
import de.brireren.common.data.Magazine
import de.brireren.common.data.MagazinePage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FileStorageTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * deleteFiles gets only this object, and the test checks files by the id it carries.
     */
    private fun magazine(id: String) = Magazine(id, "Title", 0, "23/24", 0, true, "cover")

    /** Writes every kind of file of the magazine [id] and returns them. */
    private fun writeFiles(id: String) = listOf(
        FileStorage.pdfFile(context, id),
        FileStorage.cacheFile(context, id),
        FileStorage.coverFile(context, id),
        FileStorage.imageFile(context, id, "i1"),
        FileStorage.getPageFile(context, id, MagazinePage.pageFileName(id, 1)),
        FileStorage.getPageFile(context, id, MagazinePage.pageFileName(id, 2)),
    ).onEach { it.writeText(id) }

    @Test
    fun keepsEachMagazinesFilesApartAndDeletesOneMagazineOnly() {
        val first = writeFiles("m1")
        val second = writeFiles("m2")
        // Six files per magazine and twelve distinct paths in all, so no two kinds of file and no
        // two magazines share a path.
        assertEquals(12, (first + second).map { it.path }.toSet().size)
        assertNotEquals(FileStorage.getMagazineDir(context, "m1"), FileStorage.getMagazineDir(context, "m2"))

        // Page files are named from id and number, for example m1 and 2 give m1_page_2.png, and
        // the filter keeps exactly the two pages.
        val pages = FileStorage.getMagazineDir(context, "m1").listFiles(FileStorage.pageFileFilter("m1"))!!
        assertEquals(setOf("m1_page_1.png", "m1_page_2.png"), pages.map { it.name }.toSet())

        // deleteFiles reports true. Afterwards each of m1's six files is gone while every file of
        // m2 still exists.
        assertTrue(FileStorage.deleteFiles(magazine("m1"), context))
        first.forEach { assertFalse(it.path, it.exists()) }
        second.forEach { assertTrue(it.path, it.exists()) }
    }
}
