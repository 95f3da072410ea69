/*
 * Passes each permission result to PermissionHelper as the request code plus a single granted
 * flag, which is false when the results array is empty.
 */
package de.brireren.magazin.ui.base

import android.content.pm.PackageManager

open class PermissionActivity : BaseActivity() {

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the result of the first permission is reported
        de.brireren.permission.PermissionHelper.onResult(requestCode, grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
    }

}
