/*
 * Hilt module installed in the singleton component, so each @Singleton provider runs once and its
 * result is shared by every injection. Providers depend on each other through their parameters.
 * Hilt therefore builds DevMenuStorage before Retrofit, Retrofit before both services, and each
 * service before its endpoint. The two download handlers share the IO scope and are joined in
 * DownloadHandlerImpl. Both scopes use a SupervisorJob, so one failing child coroutine does not
 * cancel the scope or its other children.
 */
package de.brireren.universal.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import de.brireren.common.onetrust.ConsentHandler
import de.brireren.common.push.PushHandler
import de.brireren.common.push.deeplink.DeeplinkHandler
import de.brireren.common.storage.BasicStorage
import de.brireren.common.storage.DevMenuStorage
import de.brireren.common.tracking.AnalyticsTracker
import de.brireren.common.tracking.Tracker
import de.brireren.common.tracking.TrackingSet
import de.brireren.common.util.network.NetworkHelper
import de.brireren.download.DownloadHandlerImpl
import de.brireren.download.images.ImageDownloadHandler
import de.brireren.download.pdf.PdfDownloadHandler
import de.brireren.magazin.ui.rating.RatingManager
import de.brireren.network.api.MagazineEndpoint
import de.brireren.network.api.MagazineService
import de.brireren.network.api.Network
import de.brireren.network.api.UrlEndpoint
import de.brireren.network.api.UrlService
import de.brireren.universal.rating.AppLifecycleTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import retrofit2.Retrofit
import javax.inject.Named
import javax.inject.Singleton

/**
 * Creates the app's services, storage, network and download classes, one of each for the app.
 * The two coroutine scopes are told apart by name: [IO] and [MAIN].
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    const val IO = "io"
    const val MAIN = "main"

    /**
     * Runs background work on Dispatchers.IO. Nothing in this module cancels the scope.
     */
    @Provides
    @Singleton
    @Named(IO)
    fun provideIoScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Runs its coroutines on the main thread, for work that touches the UI.
     */
    @Provides
    @Singleton
    @Named(MAIN)
    fun provideMainScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Both storages are built with the application context, so they are not tied to a screen.
     */
    @Provides
    @Singleton
    fun provideDevMenuStorage(@ApplicationContext context: Context) = DevMenuStorage(context)

    @Provides
    @Singleton
    fun provideBasicStorage(@ApplicationContext context: Context) = BasicStorage(context)

    /** Built on first use, with the backend the dev menu has chosen by then. */
    @Provides
    @Singleton
    fun provideRetrofit(devMenuStorage: DevMenuStorage): Retrofit = Network(devMenuStorage).getRetrofit()

    /**
     * retrofit.create builds the service from its annotations. Both services share the one
     * Retrofit, and with it the same base url and client.
     */
    @Provides
    @Singleton
    fun provideMagazineService(retrofit: Retrofit): MagazineService = retrofit.create(MagazineService::class.java)

    @Provides
    @Singleton
    fun provideUrlService(retrofit: Retrofit): UrlService = retrofit.create(UrlService::class.java)

    /**
     * The endpoint gets the dev menu storage along with the service.
     */
    @Provides
    @Singleton
    fun provideMagazineEndpoint(devMenuStorage: DevMenuStorage, magazineService: MagazineService) =
        MagazineEndpoint(devMenuStorage, magazineService)

    @Provides
    @Singleton
    fun provideUrlEndpoint(
        @ApplicationContext context: Context,
        urlService: UrlService,
        devMenuStorage: DevMenuStorage,
    ) = UrlEndpoint(context, urlService, devMenuStorage)

    /**
     * PDF downloads run in the shared IO scope and also get the dev menu storage.
     */
    @Provides
    @Singleton
    fun providePdfDownloadHandler(
        @ApplicationContext context: Context,
        @Named(IO) ioScope: CoroutineScope,
        devMenuStorage: DevMenuStorage,
    ) = PdfDownloadHandler(context, ioScope, devMenuStorage)

    /**
     * Image downloads use the same IO scope as PDF downloads.
     */
    @Provides
    @Singleton
    fun provideImageDownloadHandler(@ApplicationContext context: Context, @Named(IO) ioScope: CoroutineScope) =
        ImageDownloadHandler(context, ioScope)

    /**
     * The combined handler is provided under its concrete type, so it must be injected as
     * DownloadHandlerImpl.
     */
    @Provides
    @Singleton
    fun provideDownloadHandler(
        @ApplicationContext context: Context,
        imageDownloadHandler: ImageDownloadHandler,
        pdfDownloadHandler: PdfDownloadHandler,
    ) = DownloadHandlerImpl(context, imageDownloadHandler, pdfDownloadHandler)

    /** Every tracker of the app; screens and events reach each of them. */
    @Provides
    @Singleton
    fun provideTracker(): Tracker = TrackingSet().apply { add(AnalyticsTracker()) }

    /**
     * The consent handler gets the same tracker set that provideTracker builds, and it keeps its
     * data in BasicStorage.
     */
    @Provides
    @Singleton
    fun provideConsentHandler(
        @ApplicationContext context: Context,
        basicStorage: BasicStorage,
        tracker: Tracker,
    ) = ConsentHandler(context, basicStorage, tracker)

    @Provides
    @Singleton
    fun providePushHandler(@ApplicationContext context: Context) = PushHandler(context)

    /** The push handler keeps the deeplink of an opened push message. */
    @Provides
    @Singleton
    fun provideDeeplinkHandler(pushHandler: PushHandler) = DeeplinkHandler(pushHandler)

    @Provides
    @Singleton
    fun provideRatingManager(@ApplicationContext context: Context) = RatingManager(context)

    @Provides
    @Singleton
    fun provideAppLifecycleTimer() = AppLifecycleTimer()

    /**
     * Built through NetworkHelper.create with the application context instead of a constructor.
     */
    @Provides
    @Singleton
    fun provideNetworkHelper(@ApplicationContext context: Context) = NetworkHelper.create(context)
}
