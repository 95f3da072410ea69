/*
 * Backs a web view screen. It keeps a URL back stack for each WebviewType in WebViewStore, and it
 * exposes repository flows as LiveData for offline availability and saved favorites. Favorite
 * edits run as coroutines in viewModelScope. pushUrl changes the caller's stack in place and then
 * writes it back to the store.
 */
package de.brireren.data.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import de.brireren.common.data.Favorite
import de.brireren.common.storage.DevMenuStorage
import de.brireren.data.repositories.MagazineRepository
import de.brireren.data.repositories.UrlRepository
import de.brireren.data.storage.webview.WebViewStore
import de.brireren.data.storage.webview.WebviewType
import kotlinx.coroutines.launch
import java.util.Stack
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class WebViewModel @Inject constructor(
    private val urlRepository: UrlRepository,
    magazineRepository: MagazineRepository,
    private val webViewStore: WebViewStore,
    private val devMenuStorage: DevMenuStorage,
) : ViewModel() {

    /**
     * A null type gives null without touching the store; otherwise the result is whatever the
     * store holds for that type.
     */
    fun getBackstack(type: WebviewType?): Stack<String>? {
        return type?.let { webViewStore.getBackstack(it) }
    }

    /**
     * With a null type nothing happens: the stack is not pushed and the store is not written.
     */
    fun pushUrl(type: WebviewType?, backstack: Stack<String>, currentUrl: String) {
        type?.let {
            backstack.push(currentUrl)
            webViewStore.setBackstack(it, backstack)
        }
    }

    /**
     * Both flows are converted once, at construction, so every observer shares the same LiveData
     * for the ViewModel's lifetime.
     */
    val hasOfflineUrls = urlRepository.allUrlsAvailable().asLiveData()
    val hasOfflineMagazines = magazineRepository.hasOfflineMagazines().asLiveData()

    /**
     * Each call builds a new LiveData from the favorites flow.
     */
    fun getRecentUrls() = urlRepository.getAllFavorites().asLiveData()

    fun removeFavorite(urlHash: String) {
        viewModelScope.launch { urlRepository.removeFavorite(urlHash) }
    }

    fun addFavorite(favorite: Favorite) {
        viewModelScope.launch { urlRepository.addFavorite(favorite) }
    }
}
