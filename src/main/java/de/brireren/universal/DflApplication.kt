/*
 * Process-wide startup: Hilt injects the services, then onCreate starts Firebase, puts in place
 * the network helper that activities start and stop, initializes the PDF library and registers the
 * lifecycle timer before forcing light mode.
 */
package de.brireren.universal

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.FirebaseApp
import dagger.hilt.android.HiltAndroidApp
import de.brireren.common.push.PushHandler
import de.brireren.common.storage.DevMenuStorage
import de.brireren.common.tracking.Tracker
import de.brireren.common.util.network.NetworkHelper
import de.brireren.pdfapi.api.PdfLib
import de.brireren.universal.offline.OfflineManager
import de.brireren.universal.rating.AppLifecycleTimer
import javax.inject.Inject

@HiltAndroidApp(Application::class)
class DflApplication : Hilt_DflApplication() {
    @Inject lateinit var pdfLib: PdfLib
    @Inject lateinit var offlineManager: OfflineManager
    @Inject lateinit var pushHandler: PushHandler
    @Inject lateinit var trackingHandler: Tracker
    @Inject lateinit var appLifecycleTimer: AppLifecycleTimer
    @Inject lateinit var networkMonitor: NetworkHelper
    @Inject lateinit var storage: DevMenuStorage

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        // Replaces the injected NetworkHelper with one created from this application; MainActivity
        // starts and stops this field's instance.
        networkMonitor = NetworkHelper.create(this)
        pdfLib.initialize(this)
        // The process lifecycle gives the timer app-wide foreground and background events instead
        // of per-activity ones.
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleTimer)

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO) // Disable dark mode
    }
}
