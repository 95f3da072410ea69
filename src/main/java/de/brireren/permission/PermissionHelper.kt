package de.brireren.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for the notification permission (Android 13 and later; granted before that). The
 * activity's permission result reaches [onResult], which runs the waiting callback.
 */
object PermissionHelper {

    private const val REQUEST_CODE_NOTIFICATIONS = 4711

    private var pendingCallback: ((Boolean) -> Unit)? = null

    fun hasNotificationPermission(activity: Activity): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED

    fun requestNotificationPermission(activity: Activity) = requestPermission(activity) {}

    /**
     * Runs [onResult] with true at once when the permission is held, else asks for it and runs
     * [onResult] with the user's answer.
     */
    fun requestPermission(activity: Activity, onResult: (Boolean) -> Unit) {
        if (hasNotificationPermission(activity)) {
            onResult(true)
        } else {
            pendingCallback = onResult
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                REQUEST_CODE_NOTIFICATIONS
            )
        }
    }

    fun onResult(requestCode: Int, granted: Boolean) {
        if (requestCode != REQUEST_CODE_NOTIFICATIONS) return
        val callback = pendingCallback
        pendingCallback = null
        callback?.invoke(granted)
    }
}
