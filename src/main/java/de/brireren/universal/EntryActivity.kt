/*
 * Launch screen that keeps the system splash visible for two seconds, then shows a dialog that
 * cannot be cancelled and ends the task. The local keepSplash is shared by the keep-on-screen
 * condition and the coroutine, which clears it and then shows the dialog. The dialog's single
 * action opens a URL taken from resources in a browser.
 */
package de.brireren.universal

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import de.bundesliga.magazin.R
import de.brireren.universal.databinding.ActivityEntryBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class) @SuppressLint("CustomSplashScreen")
class EntryActivity : Hilt_EntryActivity() {
    private lateinit var rootBinding: ActivityEntryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen is called before super.onCreate, as the splash screen library
        // requires.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        var keepSplash = true

        // The condition is checked again before each frame, so the splash stays until the
        // coroutine sets keepSplash to false.
        splashScreen.setKeepOnScreenCondition { keepSplash }

        // Keep the splash screen for two seconds, then show the offboarding dialog
        lifecycleScope.launch {
            delay(2000)
            keepSplash = false
            showOffboardingDialog()
        }

        rootBinding = ActivityEntryBinding.inflate(layoutInflater)
        setContentView(rootBinding.root)
    }

    private fun showOffboardingDialog() {
        val builder =
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.offboarding_title)
                .setMessage(R.string.offboarding_message)
                .setPositiveButton(R.string.offboarding_action) { _, _ ->
                    val uri = Uri.parse(getString(R.string.sunset_redirect_url))
                    // The view intent goes to whatever app handles the URI, and this task is then
                    // closed.
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                    lifecycleScope.launch {
                        finishAndRemoveTask()
                    }
                }
                .setCancelable(false)
                .setOnDismissListener {
                    finishAndRemoveTask()
                }

        builder.show()
    }
}
