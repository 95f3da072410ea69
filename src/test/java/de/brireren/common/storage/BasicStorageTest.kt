/*
 * Checks that BasicStorage keeps the search filter dates, the magazine offline filter and the
 * reader text size across instances on the same context, and what it returns before anything is
 * written.
 */
package de.brireren.common.storage

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BasicStorageTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun keepsValuesAcrossInstancesAndDefaultsTextSizeToTheResource() {
        val first = BasicStorage(context)
        // An unset text size is the reader_text_size integer resource converted to a float.
        assertEquals(context.resources.getInteger(de.bundesliga.magazin.R.integer.reader_text_size).toFloat(),
            first.getReaderTextSize())
        // An unset date-from filter reads as -1.
        assertEquals(-1L, first.getSearchFilterDateFrom())

        first.setSearchFilterDateFrom(100L)
        first.setSearchFilterDateTo(200L)
        first.setMagazineOfflineFilter(true)
        first.setReaderTextSize(22f)

        // A second instance sees all four values, so they are persisted and not held per object.
        val second = BasicStorage(context)
        assertEquals(100L, second.getSearchFilterDateFrom())
        assertEquals(200L, second.getSearchFilterDateTo())
        assertTrue(second.getMagazineOfflineFilter())
        assertEquals(22f, second.getReaderTextSize())
    }
}
