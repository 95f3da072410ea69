/*
 * Checks that NetworkHelper, between start and stop, reports connectivity from whatever active
 * network the shadowed ConnectivityManager currently returns.
 */
package de.brireren.common.util.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
@Suppress("DEPRECATION")
class NetworkHelperTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))

    /**
     * Builds Wi-Fi network info whose detailed state has the same name as the plain state, for
     * example CONNECTED for CONNECTED.
     */
    private fun network(state: NetworkInfo.State) = ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.valueOf(state.name), ConnectivityManager.TYPE_WIFI, 0, true, state
    )

    @Test
    fun followsTheActiveNetwork() {
        val helper = NetworkHelper.create(context)
        helper.start()

        // Each change is read back without idling or waiting, so isConnected answers from the
        // active network at the moment it is called.
        connectivity.setActiveNetworkInfo(network(NetworkInfo.State.CONNECTED))
        assertTrue(helper.isConnected())

        connectivity.setActiveNetworkInfo(network(NetworkInfo.State.DISCONNECTED))
        assertFalse(helper.isConnected())

        // Having no active network at all counts as not connected.
        connectivity.setActiveNetworkInfo(null)
        assertFalse(helper.isConnected())
        helper.stop()
    }
}
