package de.brireren.universal.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import de.brireren.persistence.AppDatabase
import javax.inject.Singleton

/**
 * Creates the app's database and its DAOs.
 */
@Module
@InstallIn(SingletonComponent::class)
object DataModule {

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase = AppDatabase.getDatabase(context)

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
}
