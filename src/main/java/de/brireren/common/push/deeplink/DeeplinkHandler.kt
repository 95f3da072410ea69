/*
 * Turns a pending deeplink into extras on an incoming Intent. handleIntent first starts a Firebase
 * dynamic-link lookup, whose result is only logged. It then asks DeeplinkReceiver for a pending
 * deeplink and, if there is one, lets applyDeeplinkScheme add extras based on the URI scheme.
 * Otherwise the intent is returned unchanged.
 */
package de.brireren.common.push.deeplink

import android.content.Intent
import android.net.Uri
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import de.brireren.common.util.isGermanDevice
import timber.log.Timber

class DeeplinkHandler(private val deeplinkReceiver: DeeplinkReceiver) {

    /**
     * The lookup is asynchronous and its result only reaches the log. Nothing here feeds it into
     * the intent that handleIntent returns.
     */
    private fun resolveDynamicLink(intent: Intent) {
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener { pendingDynamicLinkData ->
                pendingDynamicLinkData?.link.also {
                    if (it != null) {
                        Timber.d("Firebase Dynamic Link: $it")
                    } else {
                        Timber.w("No dynamic link found")
                    }
                }
            }
            .addOnFailureListener { Timber.e(it) }
    }

    fun handleIntent(intent: Intent) : Intent {
        resolveDynamicLink(intent)
        return deeplinkReceiver.pendingDeeplink()?.let { deeplink ->
            applyDeeplinkScheme(deeplink, intent)
        } ?: intent
    }

    private fun applyDeeplinkScheme(deeplink: String, intent: Intent): Intent {
        val uri = Uri.parse(deeplink)
        // Every branch yields the same Intent instance, because putExtra returns the intent it was
        // called on and the ignored cases return it as is.
        return when (uri.scheme) {
            "dflapp" -> {
                if (isGermanDevice()) {
                    intent.putExtra("deeplink", true)
                    intent.putExtra("deeplink_app", "deeplink_app_magazine")
                } else {
                    Timber.e("Error: ignore deeplink - magazine only on german devices -> ${uri.scheme}")
                    intent
                }
            }
            "https" -> {
                intent.putExtra("deeplink", true)
                // "&embed=1" is appended as plain text to the whole deeplink string.
                intent.putExtra("deeplink_web", "$deeplink&embed=1")
            }
            else -> {
                Timber.e("Error: ignore deeplink - unsupported scheme -> ${uri.scheme}")
                intent
            }
        }
    }
}
