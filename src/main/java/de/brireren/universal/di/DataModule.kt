/*
 * Provides the AppDatabase once for the app and hands out its DAOs and the repositories built on
 * them. The DAO providers are unscoped, so each injection calls the getter again on the single
 * database. The repositories are @Singleton and are built from those DAOs plus the download
 * handler, endpoints, scopes and tracker from AppModule. SearchRepository depends on
 * BookmarkRepository, so Hilt builds the bookmark repository first.
 */
package de.brireren.universal.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import de.brireren.common.tracking.Tracker
import de.brireren.data.repositories.BookmarkRepository
import de.brireren.data.repositories.BookmarkRepositoryImpl
import de.brireren.data.repositories.MagazineDownloadRepository
import de.brireren.data.repositories.MagazineDownloadRepositroyImpl
import de.brireren.data.repositories.MagazineRepository
import de.brireren.data.repositories.MagazineRepositoryImpl
import de.brireren.data.repositories.SearchRepository
import de.brireren.data.repositories.SearchRepositoryImpl
import de.brireren.data.repositories.UrlRepository
import de.brireren.data.repositories.UrlRepositoryImpl
import de.brireren.data.repositories.debug.DebugRepository
import de.brireren.download.DownloadHandlerImpl
import de.brireren.network.api.MagazineEndpoint
import de.brireren.network.api.UrlEndpoint
import de.brireren.persistence.AppDatabase
import de.brireren.persistence.daos.BookmarkDao
import de.brireren.persistence.daos.FavoriteDao
import de.brireren.persistence.daos.ImageDao
import de.brireren.persistence.daos.MagazineDao
import de.brireren.persistence.daos.OfflineUrlDao
import de.brireren.persistence.daos.PdfCoverDao
import de.brireren.persistence.daos.SinglePageDao
import kotlinx.coroutines.CoroutineScope
import javax.inject.Named
import javax.inject.Singleton

/**
 * Creates the app's database, its DAOs and the repositories on them (the stores have @Inject
 * constructors).
 */
@Module
@InstallIn(SingletonComponent::class)
object DataModule {

    /**
     * The database gets the application context, so it is not tied to any activity.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase = AppDatabase.getDatabase(context)

    /**
     * Every DAO provider has no scope annotation, so each injection calls the database getter
     * again.
     */
    @Provides
    fun provideBookmarkDao(database: AppDatabase) = database.getBookmarkDao()

    @Provides
    fun provideFavoriteDao(database: AppDatabase) = database.getFavoriteDao()

    @Provides
    fun provideImageDao(database: AppDatabase) = database.getPdfImageDao()

    @Provides
    fun provideMagazineDao(database: AppDatabase) = database.getMagazineDao()

    @Provides
    fun providePdfCoverDao(database: AppDatabase) = database.getPdfCoverDao()

    @Provides
    fun provideOfflineUrlDao(database: AppDatabase) = database.getOfflineUrlDao()

    @Provides
    fun provideSinglePageDao(database: AppDatabase) = database.getSinglePageDao()

    /**
     * The bookmark repository reads magazines and rendered pages next to the bookmarks.
     */
    @Provides
    @Singleton
    fun provideBookmarkRepository(
        @ApplicationContext context: Context,
        magazineDao: MagazineDao,
        pagesDao: SinglePageDao,
        bookmarkDao: BookmarkDao,
    ): BookmarkRepository = BookmarkRepositoryImpl(context, magazineDao, pagesDao, bookmarkDao)

    /**
     * The magazine repository reads covers and downloads in the shared IO scope.
     */
    @Provides
    @Singleton
    fun provideMagazineRepository(
        magazineDao: MagazineDao,
        coverDao: PdfCoverDao,
        downloadHandler: DownloadHandlerImpl,
        magazineEndpoint: MagazineEndpoint,
        @Named(AppModule.IO) ioScope: CoroutineScope,
    ): MagazineRepository = MagazineRepositoryImpl(magazineDao, coverDao, downloadHandler, magazineEndpoint, ioScope)

    /**
     * The same MagazineDao fills two constructor parameters. The repository gets both scopes, the
     * IO one and the main one, and the tracker.
     */
    @Provides
    @Singleton
    fun provideMagazineDownloadRepository(
        @ApplicationContext context: Context,
        magazineDao: MagazineDao,
        imageDao: ImageDao,
        pagesDao: SinglePageDao,
        magazineEndpoint: MagazineEndpoint,
        downloadHandler: DownloadHandlerImpl,
        @Named(AppModule.IO) ioScope: CoroutineScope,
        @Named(AppModule.MAIN) mainScope: CoroutineScope,
        tracker: Tracker,
    ): MagazineDownloadRepository = MagazineDownloadRepositroyImpl(
        context, magazineDao, magazineDao, imageDao, pagesDao, magazineEndpoint, downloadHandler, ioScope, mainScope, tracker,
    )

    /**
     * Search gets MagazineDao in two places and takes the singleton BookmarkRepository instead of
     * a bookmark DAO.
     */
    @Provides
    @Singleton
    fun provideSearchRepository(
        magazineDao: MagazineDao,
        pagesDao: SinglePageDao,
        bookmarkRepository: BookmarkRepository,
    ): SearchRepository = SearchRepositoryImpl(magazineDao, pagesDao, magazineDao, bookmarkRepository)

    /**
     * Offline urls and favourites come from separate DAOs but are served by one repository.
     */
    @Provides
    @Singleton
    fun provideUrlRepository(urlEndpoint: UrlEndpoint, urlDao: OfflineUrlDao, favoriteDao: FavoriteDao): UrlRepository =
        UrlRepositoryImpl(urlEndpoint, urlDao, favoriteDao)

    /**
     * The debug repository reads only the magazine DAO.
     */
    @Provides
    @Singleton
    fun provideDebugRepository(magazineDao: MagazineDao) = DebugRepository(magazineDao)
}
