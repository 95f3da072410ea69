package de.brireren.data.repositories

import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.ItemData
import de.brireren.common.util.Resource
import kotlinx.coroutines.flow.Flow

/**
 * Full-text search over the texts of the downloaded magazines.
 */
interface SearchRepository {

    /** Hits in one magazine. */
    fun searchMagazine(magazineId: String, query: String): Flow<Resource<List<ItemData>>>

    /** Hits of a phrase in all magazines, under one title row per magazine. */
    fun searchAll(query: String): Flow<Resource<List<AnyDataItem>>>
}
