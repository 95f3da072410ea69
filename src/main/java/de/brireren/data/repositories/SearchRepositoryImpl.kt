/*
 * Builds search results as Flows by combining DAO search hits with page data. searchMagazine pairs
 * each hit in one magazine with the bookmark repository's page whose number matches, and wraps the
 * outcome in Resource states. searchAll searches every magazine and emits a flat list in which
 * each magazine's title row is followed by its hit rows. Both methods combine two flows, so a new
 * emission from either side reruns the mapping.
 */
package de.brireren.data.repositories

import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.CategoryItem
import de.brireren.common.data.ItemData
import de.brireren.common.util.Resource
import de.brireren.persistence.daos.MagazineDao
import de.brireren.persistence.daos.SinglePageDao
import de.brireren.persistence.mapper.PageMapper
import de.brireren.persistence.mapper.SearchHitMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class SearchRepositoryImpl(
    private val textDao: MagazineDao,
    private val pagesDao: SinglePageDao,
    private val magazineDao: MagazineDao,
    private val bookmarkRepository: BookmarkRepository
) : SearchRepository {
    /**
     * Hits without a matching page are dropped. Empty page data yields a render error and no hits
     * yields ResourceEmpty. Error and Loading from the page source pass through unchanged.
     */
    override fun searchMagazine(magazineId: String, query: String): Flow<Resource<List<ItemData>>> {
        return textDao.searchInMagazine(magazineId, query).combine(bookmarkRepository.getPages(magazineId)) { searchHit, magazines ->
            when(magazines) {
                is Resource.ForcedUpdate -> if (magazines.data.isNotEmpty()){
                    if (searchHit.isNotEmpty()){

                        val adapterItems = mutableListOf<ItemData>()
                        searchHit
                            .forEach { hitItem ->
                                magazines.data.firstOrNull { page -> page.number == hitItem.pageNumbers[0] }?. let {
                                    adapterItems.add(ItemData(query, SearchHitMapper.map(hitItem), it))
                                }
                            }
                        Resource.ForcedUpdate(adapterItems)
                    } else {
                        Resource.Error.ResourceEmpty
                    }
                } else {
                    Resource.Error.Message("Render Error", "Could not load pages")
                }
                is Resource.Error -> magazines
                is Resource.Loading -> Resource.Loading
            }
        }
    }

    override fun searchAll(query: String) : Flow<Resource<List<AnyDataItem>>> {
        val allPages = pagesDao.getAllPages().map { list ->  list.map { PageMapper.toDomain(it) } }
        // The query is passed to searchText wrapped in double quotes.
        val allSearchHits = textDao.searchText("\"$query\"")
        return allPages.combine(allSearchHits){ pages, searchHits ->
            if (searchHits.isEmpty()) {
                Resource.Error.ResourceEmpty
            } else {
                // mutableSetOf keeps insertion order, so magazines appear in the order of their
                // first hit.
                val magazines = mutableSetOf<String>()
                val items  = mutableListOf<ItemData>()

                // The page must match on magazineId as well as number, so a hit is never paired
                // with a same-numbered page from another magazine.
                searchHits.forEach { hitItem ->
                    magazines.add(hitItem.magazineId)
                    // the page may be missing; the hit is kept anyway
                    pages.firstOrNull { page -> page.number == hitItem.pageNumbers[0] && page.magazineId == hitItem.magazineId }.let { page ->
                        items.add(ItemData(query, SearchHitMapper.map(hitItem), page))
                    }
                }
                val adapterItems = mutableListOf<AnyDataItem>()
                // For example, hits in magazines A, B, A produce the rows: title A, hit 1, hit 3,
                // title B, hit 2. A magazine that magazineDao cannot find gets the title "_", and
                // title ids carry the "t_" prefix.
                magazines.forEach { id ->
                    (magazineDao.getMagazine(id)?.magazine?.title ?: "_").let { title ->
                        adapterItems.add(AnyDataItem("t_$id", AnyDataItem.DataType.TITLE, CategoryItem(id, title)))
                    }
                    // Within each magazine, hits keep the order in which searchText returned them.
                    items.filter { it.searchHit.magazineId == id }.forEach {
                        adapterItems.add(AnyDataItem(it.searchHit.id, AnyDataItem.DataType.ITEM, it))
                    }
                }

                Resource.ForcedUpdate(adapterItems)
            }
        }
    }
}
