/*
 * Turns the stored URL flow into LiveData of one Boolean, true only when every entry parsed from
 * the remote config has a stored URL with a non-empty base URL.
 */
package de.brireren.data.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import de.brireren.common.util.network.v2.NetworkLiveData
import de.brireren.data.repositories.UrlRepository
import de.brireren.universal.remote.RemoteConfig
import de.brireren.universal.remote.RemoteHelper
import kotlinx.coroutines.flow.map

class EntryViewModel constructor(
    urlRepository: UrlRepository,
    val networkLiveData: NetworkLiveData
) : ViewModel() {

    /**
     * Check if a valid base url is available for all ext entries.
     */
    val urls = urlRepository.getUrls().map { urls ->

        RemoteHelper.parseEntries(RemoteConfig.getEntries()).all { e ->
            val url = urls.firstOrNull { u -> u.key == e.key }
            // No matching key gives null, which counts as empty, so one entry without a URL makes
            // the result false.
            !url?.baseUrl.isNullOrEmpty()
        }
    }.asLiveData()

}
