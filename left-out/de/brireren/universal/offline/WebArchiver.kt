/*
 * Starts an offline step based on the connection type and reports missing connectivity before
 * startup. onAppStart calls onNetworkStatus right away when the current type is Wifi; otherwise it
 * registers a callback that calls it once Wifi is reported. onPreAppStart observes the network
 * state for the given lifecycle owner and checks connectivity once on the spot.
 */
package de.brireren.universal.offline

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import de.brireren.common.util.network.NetworkStatus
import de.brireren.common.util.network.NetworkType
import de.brireren.common.util.network.v2.NetworkLiveData
import de.brireren.common.util.network.v2.NetworkState
import de.brireren.data.repositories.UrlRepository
import de.brireren.data.storage.StorageHandler
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class WebArchiver(
    private val ioScope: CoroutineScope,
    private val mainScope: CoroutineScope,
    private val urlRepository: UrlRepository,
    private val storageHandler: StorageHandler,
    private val networkLiveData: NetworkLiveData
) {
    /**
     * Assigned at the start of each onAppStart call, so the registered lambda captures that call's
     * context and networkStatus.
     */
    private lateinit var networkCallback: (NetworkType) -> Unit

    fun onAppStart(context: Context, networkStatus: NetworkStatus) {
        networkCallback = {
            if (it == NetworkType.Wifi) {
                Timber.i("Wifi connection established, starting webarchive download")
                onNetworkStatus(context, networkStatus)
            }
        }

        if (networkStatus.currentNetworkType() == NetworkType.Wifi) {
            onNetworkStatus(context, networkStatus)
        } else {
            // Registered only when not already on Wifi, so a Wifi start never leaves a callback
            // behind.
            networkStatus.register(networkCallback)
        }
    }

    private fun onNetworkStatus(context: Context, networkStatus: NetworkStatus) {
    }

    fun onPreAppStart(context: Context, lifecycleOwner: LifecycleOwner, onError: () -> Unit) {
        networkLiveData.observe(lifecycleOwner, {
            when (it) {
                is NetworkState.Connected -> {
                }
                is NetworkState.Disconnected -> {
                }
                else -> {
                }
            }
        })

        // This is a one-time synchronous check made after the observer is attached, so onError is
        // called at most once per call here.
        if (!networkLiveData.isConnected()) {
            onError()
        }
    }

    companion object
}
