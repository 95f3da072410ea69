/*
 * Drives the magazine overview by holding one LiveData of all magazines from the repository and
 * exposing the download status. Refresh, download, cancel and delete work is launched in
 * viewModelScope. loadMagazines chooses between reusing that LiveData and starting a network
 * refresh, or building a new LiveData when the last value was an error.
 */
package de.brireren.data.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import de.brireren.common.data.Magazine
import de.brireren.common.util.Resource
import de.brireren.data.repositories.MagazineDownloadRepository
import de.brireren.data.repositories.MagazineRepository
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class OverviewViewModel @Inject constructor(
    private val magazineRepository: MagazineRepository,
    private val magazineDownloadRepository: MagazineDownloadRepository,
) : ViewModel() {

    private var magazines = magazineRepository.getAllMagazines().asLiveData()

    fun getMagazines() = magazines

    private val downloads = magazineDownloadRepository.getDownloadStatus()

    fun getDownloads() = downloads

    fun loadMagazines(): LiveData<Resource<List<Magazine>>> {
        // magazines.value stays null until the LiveData has been observed, so an error is only
        // seen here after that. On error the caller gets a new LiveData that collects again.
        // Otherwise a refresh is launched and the existing LiveData is returned.
        return if (magazines.value is Resource.Error) {
            magazineRepository.getAllMagazines().asLiveData()
        } else {
            fetchMagazines()
            magazines
        }
    }

    fun fetchMagazines() {
        viewModelScope.launch {
            magazineRepository.fetchAndUpdate()
        }
    }

    /**
     * Suspends until downloadAndNotify returns, unlike download, which launches in viewModelScope
     * and returns at once.
     */
    suspend fun updateMagazine(magazine: Magazine) =
        magazineDownloadRepository.downloadAndNotify(magazine)

    fun download(context: Context, magazine: Magazine) {
        viewModelScope.launch {
            magazineDownloadRepository.downloadMagazine(context, magazine, false)
        }
    }

    fun cancelDownload(magazine: Magazine) {
        viewModelScope.launch {
            magazineDownloadRepository.cancelDownload(magazine)
        }
    }

    fun deleteMagazine(magazine: Magazine) {
        viewModelScope.launch {
            magazineDownloadRepository.deleteMagazine(magazine)
        }
    }
}
