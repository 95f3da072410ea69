/*
 * Holds the app's submenu configuration as one shared object. initialize picks a config key and
 * first parses the bundled XML default for that key synchronously. It then fetches from Firebase
 * Remote Config and parses that key again when the fetch completes. Each successful parse sets
 * loaded, replaces remoteSubmenu and calls the callback, so the callback can run twice. getEntries
 * reads the lateinit remoteSubmenu and throws if no parse has succeeded yet.
 */
package de.brireren.universal.remote

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import de.brireren.common.storage.DevMenuStorage
import de.brireren.common.util.isDebug
import de.brireren.common.util.isGerman
import de.brireren.universal.common.R
import java.io.IOException
import timber.log.Timber

object RemoteConfig {

    private val moshi = Moshi.Builder().build()
    private val submenuAdapter = moshi.adapter(RemoteSubmenu::class.java)

    var loaded = false
        private set

    lateinit var remoteSubmenu: RemoteSubmenu

    fun getEntries(): List<Entry> {
        // Entries of all sections are concatenated in list order and are not sorted by
        // sectionOrder or order.
        return (if (isGerman()) remoteSubmenu.de else remoteSubmenu.en).flatMap { it.sectionEntries }
    }

    @JvmStatic
    fun initialize(context: Context, devMenuStorage: DevMenuStorage, callback: ((RemoteSubmenu) -> Unit)?) {
        val debug = isDebug()

        // Use the dev menu override if present, otherwise load the alpha submenu while debugging
        val remoteKey = when {
            // The override from the dev menu wins over the debug choice of key.
            devMenuStorage.hasSubmenuOverride() -> devMenuStorage.getSubmenuOverride()
            debug -> "submenuAlpha"
            else -> "submenu"
        }


        // A key that is absent from the defaults gives null, which fails the String check below,
        // so no callback runs at this step.
        val default = DefaultsXmlParser.getDefaultsFromXml(context, R.xml.remote_config_defaults)[remoteKey]

        if (default is String) submenuAdapter.fromJson(default)?.let {
            loaded = true
            remoteSubmenu = it

            callback?.invoke(remoteSubmenu)
        }

        val remoteConfig = Firebase.remoteConfig

        remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            // Always fetch a new value while debugging
            if (debug) minimumFetchIntervalInSeconds = 0
        })
        // The defaults are registered with Firebase so that getString can return them if nothing
        // has been fetched.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // The listener runs whether the fetch succeeds or fails, and on failure it still parses
        // the value that getString returns.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            onFetchComplete(remoteConfig, remoteKey, callback, task)
        }
    }

    /**
     * Returns the same flag as the loaded property.
     */
    fun isLoaded() = loaded

    private fun onFetchComplete(
            remoteConfig: FirebaseRemoteConfig,
            remoteKey: String,
            callback: ((RemoteSubmenu) -> Unit)?,
            task: Task<Boolean>
    ) {
        if (task.isSuccessful) {
            Timber.i("Remote config updated from server")
        } else {
            Timber.w("Remote config updated, using defaults")
        }

        // A value that does not fit RemoteSubmenu, is empty or is not JSON is only logged. It leaves
        // loaded and any earlier remoteSubmenu unchanged.
        try {
            // A parse that returns null is ignored in the same way as a parse that throws.
            submenuAdapter.fromJson(remoteConfig.getString(remoteKey))?.let {
                loaded = true
                this.remoteSubmenu = it

                callback?.invoke(remoteSubmenu)
            }
        } catch (e: JsonDataException) {
            Timber.d(e)
        } catch (e: IOException) {
            Timber.d(e)
        }
    }
}
