package de.brireren.common.util

import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/** This build has no debug variant; debug behaviour is switched on through the dev menu. */
private const val DEBUG_BUILD = false

/** Whether the app runs in German (else it uses English). */
fun isGerman(): Boolean = Locale.getDefault().language == Locale.GERMAN.language

/** Whether the device's system language is German. */
fun isGermanDevice(): Boolean =
    ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]?.language == Locale.GERMAN.language

/** Whether this is a debug build. */
fun isDebug(): Boolean = DEBUG_BUILD

/** Whether magazine requests use the HTTP cache unless the dev menu says otherwise. */
fun isCacheEnabledByDefault(): Boolean = !isDebug()

/** The memory still available to apps, in megabytes. */
fun getAvailableMemory(context: Context): Long {
    val memoryInfo = ActivityManager.MemoryInfo()
    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
    return memoryInfo.availMem / (1024 * 1024)
}
