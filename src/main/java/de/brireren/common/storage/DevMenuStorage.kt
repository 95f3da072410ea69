package de.brireren.common.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager
import de.brireren.universal.common.R

/**
 * The developer menu settings. The debug settings screen stores its choices in the default
 * preferences under the keys of its preference XML, and this class reads them under the same keys.
 * Unset values fall back to the first entry of each choice array.
 */
class DevMenuStorage(private val context: Context) {

    private val storage: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

    fun isEnabled(): Boolean = storage.getBoolean(SHARED_PREF_DEV_MENU_ENABLED, false)

    fun setDevMenu(enabled: Boolean) =
        storage.edit().putBoolean(SHARED_PREF_DEV_MENU_ENABLED, enabled).apply()

    /** Base URL of the chosen backend, ending with a slash. */
    fun baseUrl(): String = backendValue(R.array.dev_menu_backend_urls)

    /** API key of the chosen backend, sent with PDF downloads. */
    fun apiKey(): String = backendValue(R.array.dev_menu_backend_api_keys)

    /** Auth token of the chosen backend, sent with every API and image request. */
    fun authToken(): String = backendValue(R.array.dev_menu_backend_auth_tokens)

    /** The unpublished-magazines switch, once set, overrides the default cache flag. */
    fun hasCacheOverride(): Boolean = storage.contains(key(R.string.settings_developer_menu_show_unpublished_magazines_key))

    /** Unpublished magazines come only from the API's uncached list. */
    fun isCacheEnabled(): Boolean =
        !storage.getBoolean(key(R.string.settings_developer_menu_show_unpublished_magazines_key), false)

    fun hasSubmenuOverride(): Boolean = getSubmenuOverride().isNotEmpty()

    /** The remote config key of the chosen submenu; empty for none. */
    fun getSubmenuOverride(): String =
        storage.getString(key(R.string.settings_developer_menu_submenu_key), null) ?: ""

    /**
     * Moves a web URL of the default web-view environment to the chosen one. Other URLs stay as
     * they are.
     */
    fun webViewUrl(url: String): String {
        val default = context.resources.getStringArray(R.array.dev_menu_webview_env_urls)[0]
        val chosen = storage.getString(key(R.string.settings_developer_menu_webview_env_key), null)
        return if (chosen != null && url.startsWith(default)) chosen + url.removePrefix(default) else url
    }

    /** Clears every developer setting and disables the menu again. */
    fun reset() = storage.edit()
        .remove(SHARED_PREF_DEV_MENU_ENABLED)
        .remove(key(R.string.settings_developer_menu_backend_environment_key))
        .remove(key(R.string.settings_developer_menu_webview_env_key))
        .remove(key(R.string.settings_developer_menu_submenu_key))
        .remove(key(R.string.settings_developer_menu_show_unpublished_magazines_key))
        .apply()

    /** The backend is stored as its base URL; an unknown or missing one picks the first backend. */
    private fun backendValue(@ArrayRes values: Int): String {
        val chosen = storage.getString(key(R.string.settings_developer_menu_backend_environment_key), null)
        val index = context.resources.getStringArray(R.array.dev_menu_backend_urls).indexOf(chosen)
        return context.resources.getStringArray(values)[index.coerceAtLeast(0)]
    }

    private fun key(@StringRes res: Int): String = context.getString(res)

    companion object {
        private const val SHARED_PREF_DEV_MENU_ENABLED = "key:dev_menu_enabled"
    }
}
