/*
 * Checks that PermissionHelper asks an activity for the notification permission, passes the answer
 * to the callback only through onResult with the matching request code, and answers at once when
 * the permission is already granted.
 */
package de.brireren.permission

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {

    @Test
    fun runsTheCallbackWithTheResultThatReachesOnResult() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var result: Boolean? = null

        PermissionHelper.requestPermission(activity) { result = it }
        assertNull(result)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // A different request code must be ignored and leave the callback unrun.
        PermissionHelper.onResult(request.requestCode + 1, true)
        assertNull(result)
        PermissionHelper.onResult(request.requestCode, false)
        assertEquals(false, result)

        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        PermissionHelper.requestPermission(activity) { result = it }
        // Once the permission is granted, the callback runs inside requestPermission itself,
        // without a new request.
        assertEquals(true, result)
    }
}
