/*
 * Checks that the list WebViewModel gives from getRecentUrls follows favorites as they are added
 * and removed. The view model runs on real repositories over an in-memory Room database and a
 * Retrofit instance from Network, with downloads on an IO scope. Results arrive as LiveData, so
 * await observes them and turns the main looper until the latest value matches.
 */
package de.brireren.data.viewmodels

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.Room
import de.brireren.common.data.Favorite
import de.brireren.common.storage.DevMenuStorage
import de.brireren.data.repositories.MagazineRepositoryImpl
import de.brireren.data.repositories.UrlRepositoryImpl
import de.brireren.data.storage.webview.WebViewStore
import de.brireren.download.DownloadHandlerImpl
import de.brireren.download.images.ImageDownloadHandler
import de.brireren.download.pdf.PdfDownloadHandler
import de.brireren.network.api.MagazineEndpoint
import de.brireren.network.api.MagazineService
import de.brireren.network.api.Network
import de.brireren.network.api.UrlEndpoint
import de.brireren.network.api.UrlService
import de.brireren.persistence.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val devMenuStorage = DevMenuStorage(context)
    private val retrofit = Network(devMenuStorage).getRetrofit()
    private val io = CoroutineScope(Dispatchers.IO)
    private val viewModel = WebViewModel(
        UrlRepositoryImpl(UrlEndpoint(context, retrofit.create(UrlService::class.java)), db.getOfflineUrlDao(), db.getFavoriteDao()),
        MagazineRepositoryImpl(db.getMagazineDao(), db.getPdfCoverDao(),
            DownloadHandlerImpl(context, ImageDownloadHandler(context, io), PdfDownloadHandler(context, io, devMenuStorage)),
            MagazineEndpoint(devMenuStorage, retrofit.create(MagazineService::class.java)), io),
        WebViewStore(),
        devMenuStorage,
    )

    @After
    fun close() = db.close()

    /** Observes the live data, running the main looper, until it holds a value that matches. */
    private fun <T> LiveData<T>.await(matches: (T) -> Boolean): T {
        val values = mutableListOf<T>()
        // observeForever needs no lifecycle owner. Every value is kept, so a failure can print the
        // whole history.
        observeForever { values += it }
        val end = System.currentTimeMillis() + 5_000
        // Only the latest value is tested, so a match that has since been replaced does not count.
        while (values.lastOrNull()?.let(matches) != true) {
            // Fails after five seconds and prints all values seen.
            check(System.currentTimeMillis() < end) { "no match in $values" }
            // Idling runs work posted to the main thread, such as LiveData value posts, and the
            // short sleep gives background database work time to finish.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return values.last()
    }

    @Test
    fun favoritesAddedAndRemovedAreSeenInTheFavoritesList() {
        // Favorites are read through the recent URLs list, which starts empty on a new database.
        val favorites = viewModel.getRecentUrls()
        favorites.await { it.isEmpty() }
        val favorite = Favorite.create("https://www.example.org/news/1", "News", "https://www.example.org/1.png")

        // The list then holds exactly the added favorite, compared by equality.
        viewModel.addFavorite(favorite)
        assertEquals(listOf(favorite), favorites.await { it.isNotEmpty() })

        viewModel.removeFavorite(favorite.id)
        // Removal is by id, and afterwards the list is empty again.
        favorites.await { it.isEmpty() }
    }
}
