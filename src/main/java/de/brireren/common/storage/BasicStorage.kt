/*
 * Wraps one private SharedPreferences file that holds a few app settings: a consent flag, the
 * search date range, the reader text size and a magazine offline filter. The preferences are
 * opened lazily on first access, so constructing the class does no I/O. Each setter writes through
 * apply(), which updates the in-memory values at once and persists them in the background, so a
 * getter called right afterwards already sees the new value.
 */
package de.brireren.common.storage

import android.content.Context
import android.content.SharedPreferences
import de.brireren.universal.common.Defaults

class BasicStorage(private val context: Context) {

    /**
     * The file name is "file:shared_prefs_" plus the "basic" constant. Changing either part would
     * leave earlier saved settings in a file that is no longer read.
     */
    private val storage: SharedPreferences by lazy { context.getSharedPreferences("file:shared_prefs_${SHARED_PREFS_BASIC}", Context.MODE_PRIVATE) }

    fun setHasGivenConsentOnce(value: Boolean) =
        storage.edit().putBoolean(SHARED_PREF_HAS_GIVEN_CONSENT_ONCE, value).apply()

    /**
     * Returns -1 when no lower bound has been stored; the same holds for the upper bound below.
     */
    fun getSearchFilterDateFrom(): Long =
        storage.getLong(SHARED_PREF_SEARCH_FILTER_DATE_FROM, -1L)

    fun setSearchFilterDateFrom(value: Long) =
        storage.edit().putLong(SHARED_PREF_SEARCH_FILTER_DATE_FROM, value).apply()

    fun getSearchFilterDateTo(): Long =
        storage.getLong(SHARED_PREF_SEARCH_FILTER_DATE_TO, -1L)

    fun setSearchFilterDateTo(value: Long) =
        storage.edit().putLong(SHARED_PREF_SEARCH_FILTER_DATE_TO, value).apply()

    /**
     * When nothing is stored, the default comes from the integer resource Defaults.readerTextSize,
     * converted to Float.
     */
    fun getReaderTextSize(): Float =
        storage.getFloat(SHARED_PREF_READER_TEXT_SIZE, context.resources.getInteger(
            Defaults.readerTextSize).toFloat())

    fun setReaderTextSize(value: Float) =
        storage.edit().putFloat(SHARED_PREF_READER_TEXT_SIZE, value).apply()

    fun getMagazineOfflineFilter(): Boolean =
        storage.getBoolean(SHARED_PREF_MAGAZINE_OFFLINE_FILTER, false)

    fun setMagazineOfflineFilter(value: Boolean) =
        storage.edit().putBoolean(SHARED_PREF_MAGAZINE_OFFLINE_FILTER, value).apply()

    companion object {
        private const val SHARED_PREFS_BASIC = "basic"
        private const val SHARED_PREF_HAS_GIVEN_CONSENT_ONCE = "key:has_given_consent_once"
        private const val SHARED_PREF_SEARCH_FILTER_DATE_FROM = "key:search_filter_date_from"
        private const val SHARED_PREF_SEARCH_FILTER_DATE_TO = "key:search_filter_date_to"
        private const val SHARED_PREF_READER_TEXT_SIZE = "key:reader_text_size"
        private const val SHARED_PREF_MAGAZINE_OFFLINE_FILTER = "key:magazine_offline_filter"
    }
}
