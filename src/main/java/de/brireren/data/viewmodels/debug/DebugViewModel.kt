/*
 * Exposes debug actions: forcing an update through DebugRepository, and resetting or enabling the
 * developer menu in DevMenuStorage.
 */
package de.brireren.data.viewmodels.debug

import androidx.lifecycle.ViewModel
import de.brireren.common.storage.DevMenuStorage
import de.brireren.common.util.Resource
import de.brireren.data.repositories.debug.DebugRepository
import kotlinx.coroutines.runBlocking
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class DebugViewModel @Inject constructor(
    private val debugRepository: DebugRepository,
    private val devMenuStorage: DevMenuStorage,
) : ViewModel() {
    /**
     * runBlocking holds the calling thread until the suspending forceUpdate returns its Resource.
     */
    fun forceUpdate(): Resource<*> {
        return runBlocking {
            debugRepository.forceUpdate()
        }
    }

    fun resetDevMenu() = devMenuStorage.reset()

    /**
     * Sets the developer-menu flag to true.
     */
    fun enableDevMenu() = devMenuStorage.setDevMenu(true)
}
