/*
 * Hilt-injected view model that exposes repository search results as LiveData, either across
 * everything or within one named magazine.
 */
package de.brireren.data.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import de.brireren.data.repositories.SearchRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SearchViewModel @Inject constructor(private val repository: SearchRepository): ViewModel() {

    /**
     * Each call wraps the repository's Flow in a new LiveData, which collects the Flow only while
     * it has active observers.
     */
    fun search(query: String) = repository.searchAll(query).asLiveData()
    fun searchInMagazine(magazine: String, query: String) = repository.searchMagazine(magazine, query).asLiveData()
}
