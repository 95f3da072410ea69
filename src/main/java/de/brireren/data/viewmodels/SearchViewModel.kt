package de.brireren.data.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import de.brireren.data.repositories.SearchRepository

class SearchViewModel(private val repository: SearchRepository): ViewModel() {

    /**
     * Each call builds a new LiveData, so observers should keep the returned instance rather than
     * calling again.
     */
    fun search(query: String) = repository.search(query).asLiveData()
    fun searchInMagazine(magazine: String, query: String) = repository.searchInMagazine(magazine, query).asLiveData()
}
