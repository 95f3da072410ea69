package de.brireren.common.util.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import timber.log.Timber

/**
 * Tells whether the device has a network connection, from the system's ConnectivityManager.
 * Between [start] and [stop] it logs when a network comes or goes.
 */
class NetworkHelper private constructor(context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private var monitoring = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            Timber.d("Network available: $network")
        }

        override fun onLost(network: Network) {
            Timber.d("Network lost: $network, connected: ${isConnected()}")
        }
    }

    /** Whether the active network is connected; read anew on every call. */
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true

    /** Starts listening for network changes; a second call does nothing. */
    fun start() {
        if (monitoring) return
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
        monitoring = true
    }

    /** Stops listening for network changes. */
    fun stop() {
        if (!monitoring) return
        connectivityManager.unregisterNetworkCallback(networkCallback)
        monitoring = false
    }

    companion object {
        fun create(context: Context): NetworkHelper = NetworkHelper(context.applicationContext)
    }
}
