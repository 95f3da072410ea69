/*
 * Shows errors through ErrorDialogHelper in a Robolectric activity and reads the text back from
 * the dialog's message view. A predefined error kind shows its string resource, and a message
 * error shows its own text rather than its title. The close callback must have run after the
 * positive button is clicked.
 */
package de.brireren.common.error

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import de.brireren.common.util.Resource
import de.bundesliga.magazin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ErrorDialogHelperTest {

    @Test
    fun showsTheMessageOfTheErrorKindAndCallsBackWhenClosed() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var closed = false
        ErrorDialogHelper.showError(Resource.Error.NoNetwork, activity) { closed = true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.error_no_network),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // Idling the main looper runs anything the click posted, so the callback check holds
        // whether the callback is called directly or posted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(closed)

        // No callback is passed here, so the helper must work without one. Of the title and the
        // text, only the text lands in the message view.
        ErrorDialogHelper.showError(Resource.Error.Message("Title", "Text"), activity)
        assertEquals("Text", (ShadowDialog.getLatestDialog() as AlertDialog)
            .findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
