package de.brireren.data.storage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.brireren.common.storage.BasicStorage
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Display settings of the magazine section that screens observe.
 */
@Singleton
class StorageHandler @Inject constructor(
    private val basicStorage: BasicStorage,
) {

    private val offlineFilter = MutableLiveData(basicStorage.getMagazineOfflineFilter())

    /** Whether the issue list shows only downloaded magazines; stored in [BasicStorage]. */
    val displayForOfflineUse: LiveData<Boolean> = offlineFilter

    /** Whether the magazine tab was opened from a web page's error view. */
    var magazineMode: Boolean = false
        private set

    fun setDisplayForOfflineUse(offline: Boolean) {
        basicStorage.setMagazineOfflineFilter(offline)
        offlineFilter.value = offline
    }

    fun setMagazineMode(enabled: Boolean) {
        magazineMode = enabled
    }
}
