package de.brireren.data.repositories

import android.content.Context
import de.brireren.common.data.Bookmark
import de.brireren.common.data.BookmarkItem
import de.brireren.common.data.MagazinePage
import de.brireren.common.util.Resource
import de.brireren.persistence.daos.FavoriteDao2
import de.brireren.persistence.daos.MagazineDao
import de.brireren.persistence.mapper.BookmarkMapper
import de.brireren.persistence.mapper.MagazineMapper
import de.brireren.persistence.mapper.PageMapper
import de.brireren.util.PageRenderHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookmarkRepositoryImpl(
    private val context: Context,
    private val magazineDao: MagazineDao,
    private val pagesDao: FavoriteDao2,
) : BookmarkRepository {

    override suspend fun addBookmark(bookmark: Bookmark) = withContext(Dispatchers.IO) {
        // withContext waits for this child to finish, so the write is complete when the call
        // returns.
        async {
            magazineDao.insertBookmark(BookmarkMapper.toEntity(bookmark))
        }
    }

    override suspend fun removeBookmark(bookmark: Bookmark) = withContext(Dispatchers.IO) {
        async {
            magazineDao.deleteBookmark(BookmarkMapper.toEntity(bookmark))
        }
    }

    override fun getBookmarks(magazineId: String): Flow<List<Bookmark>> {
        return magazineDao.getBookmarksByMagazine(magazineId).map { entityBookmarks ->
            entityBookmarks.map { entity -> BookmarkMapper.toDomain(entity) }
        }
    }

    override fun getAllBookmarkedPages(): Flow<Resource<List<BookmarkItem>>> {
        // combine emits again whenever either the pages or the bookmarks change.
        return combine(
            flow = pagesDao.getAllPages().map { entityPages ->
                entityPages.map { entity -> PageMapper.toDomain(entity) }
            },
            flow2 = magazineDao.getAllBookmarks().map { entityBookmarks ->
                entityBookmarks.map { entity -> BookmarkMapper.toDomain(entity) }
            },
        ) { pages, bookmarks ->
            when {
                // The bookmark check comes first, so having no bookmarks yields ResourceEmpty even
                // when no pages exist either.
                bookmarks.isEmpty() -> Resource.Error.ResourceEmpty
                pages.isEmpty() -> Resource.Error.Message(
                    errorTitle = "Render Error",
                    errorMessage = "Could not load pages",
                )

                else -> {
                    // Pages are matched on both number and magazineId because pages from every
                    // magazine are mixed together. Each lookup scans all pages.
                    val bookmarkItems = bookmarks.mapNotNull { bookmark ->
                        val page = pages.firstOrNull { page ->
                            page.number == bookmark.pageNumber &&
                                    page.magazineId == bookmark.magazineId
                        }
                        // Bookmarks with no matching page are dropped, so ForcedUpdate may carry
                        // an empty list.
                        if (page == null) {
                            return@mapNotNull null
                        }
                        BookmarkItem(
                            bookmark = bookmark,
                            page = page,
                        )
                    }
                    Resource.ForcedUpdate(bookmarkItems)
                }
            }
        }

    }

    override fun getBookmarkedPages(magazineId: String): Flow<Resource<List<BookmarkItem>>> {
        return combine(
            flow = getPages(magazineId),
            flow2 = getBookmarks(magazineId)
        ) { resource, bookmarks ->
            when (resource) {
                is Resource.ForcedUpdate -> {
                    // Here an empty page list is checked before bookmarks, the reverse of
                    // getAllBookmarkedPages.
                    when {
                        resource.data.isEmpty() -> {
                            Resource.Error.Message(
                                errorTitle = "Render Error",
                                errorMessage = "Could not load pages",
                            )
                        }

                        else -> {
                            if (bookmarks.isEmpty()) {
                                Resource.Error.ResourceEmpty
                            } else {
                                Resource.ForcedUpdate(
                                    bookmarks.mapNotNull { bookmark ->
                                        val page =
                                            resource.data.firstOrNull { page -> page.number == bookmark.pageNumber }
                                        if (page == null) {
                                            return@mapNotNull null
                                        }
                                        BookmarkItem(
                                            page = page,
                                            bookmark = bookmark,
                                        )
                                    }
                                )
                            }
                        }

                    }
                }

                is Resource.Loading -> {
                    Resource.Loading
                }

                is Resource.Error -> {
                    // Errors from getPages pass through unchanged.
                    resource
                }
            }
        }
    }

    override fun getPages(magazineId: String): Flow<Resource<List<MagazinePage>>> {
        return flow {
            emit(Resource.Loading)
            val dbCachedPages =
                pagesDao.getPagesByMagazine(magazineId)
                    .map { entityPages ->
                        Resource.ForcedUpdate(entityPages.map { entityPage ->
                                    PageMapper.toDomain(entityPage)
                                })
                    }

            // If no magazine exists for this id, the flow completes after the single Loading
            // emission and never emits pages.
            val currentMagazine = magazineDao.getMagazine(magazineId)?.let { entity ->
                MagazineMapper.toDomain(entity)
            } ?: return@flow
            // Takes only the current snapshot to decide the source. The rendered branch then keeps
            // observing the database through emitAll.
            val pages = dbCachedPages.first()
            if (pages.data.isNotEmpty()) {
                when (PageRenderHelper.isRendered(context, currentMagazine)) {
                    true -> {
                        emitAll(dbCachedPages)

                    }

                    false -> {

                        // Pages are in the database but not rendered, so they are rendered again.
                        // Each ForcedUpdate is still emitted downstream.
                        emitAll(PageRenderHelper.getOrCreateFlow(context, currentMagazine)
                            .onEach { resource ->
                                // Store freshly rendered pages in the database
                                if (resource is Resource.ForcedUpdate) {
                                    // The insert runs in its own coroutine, so emission does not
                                    // wait for the database write, and the write is not cancelled
                                    // with this flow.
                                    GlobalScope.launch {
                                        pagesDao.insertPages(resource.data.map { PageMapper.toEntity(it) })
                                    }
                                }
                            })
                    }

                }
            } else {
                // No cached pages, so rendering is the only source. Rendered pages are persisted
                // in the same way.
                emitAll(PageRenderHelper.getOrCreateFlow(context, currentMagazine)
                    .onEach { resource ->
                        // Store freshly rendered pages in the database
                        if (resource is Resource.ForcedUpdate) {
                            GlobalScope.launch {
                                pagesDao.insertPages(resource.data.map { PageMapper.toEntity(it) })
                            }
                        }
                    })
            }

        }
    }

}
