/*
 * Shows a webview error message with a retry button and, when WebKit is supported and offline
 * magazines exist, extra magazine and settings buttons. Setting either offline flag calls
 * showErrorMessage, which first refreshes button visibility and then picks the message text from
 * the current connectivity. Clicks leave the view only through the onRetry and onErrorViewClick
 * callbacks, which do nothing while null.
 */
package de.brireren.universal.ui.webview.error

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import de.bundesliga.magazin.R
import de.brireren.common.util.WebkitHelper
import de.brireren.common.util.network.NetworkHelper
import de.brireren.universal.databinding.WebviewErrorBinding

class WebviewErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as parent attaches the inflated layout's views directly to this
     * ConstraintLayout.
     */
    private val binding = WebviewErrorBinding.inflate(LayoutInflater.from(context), this)

    var onRetry: (() -> Unit)? = null

    /**
     * The setter refreshes at once, so assigning the flag after construction updates both the
     * buttons and the message.
     */
    var hasOfflineMagazines: Boolean = false
        set(value) {
            field = value
            showErrorMessage()
        }

    /**
     * Assigning this flag also refreshes the view, but updateErrorViews chooses buttons from
     * hasOfflineMagazines alone.
     */
    var hasOfflineUrls: Boolean = false
        set(value) {
            field = value
            showErrorMessage()
        }

    var onErrorViewClick: ((WebviewErrorSelection) -> Unit)? = null

    private val networkStatus: NetworkHelper = NetworkHelper.create(context)

    /**
     * The optional buttons start hidden, so until a flag is set only the message and the retry
     * button can be seen.
     */
    init {
        binding.btnMagazin.visibility = GONE
        binding.btnHtml.visibility = GONE
        binding.btnUrl.visibility = GONE
        binding.btnSettings.visibility = GONE

        binding.btnRetry.setOnClickListener { onRetryClicked(it) }
    }

    private fun onRetryClicked(view: View) {
        onRetry?.invoke()
    }

    private fun onMagazineClicked(view: View) {
        onErrorViewClick?.invoke(WebviewErrorSelection.MAGAZIN)
    }

    /**
     * Connectivity is checked at each call, so calling again after the network changes swaps the
     * text.
     */
    fun showErrorMessage() {
        updateErrorViews()
        // with a connection the cause is unknown, otherwise point to the missing connection
        binding.tvErrorMessage.text = context.getString(
            if (networkStatus.isConnected()) R.string.webview_error_unknown else R.string.webview_error_no_wifi
        )
    }

    /**
     * Each call resets the settings, HTML and URL buttons to hidden; only the magazine and
     * settings buttons can be shown again here, and only together.
     */
    fun updateErrorViews() {
        binding.btnSettings.visibility = GONE
        binding.btnHtml.visibility = GONE
        binding.btnUrl.visibility = GONE

        when {
            WebkitHelper.isSupported() &&
                hasOfflineMagazines -> {
                binding.btnSettings.visibility = VISIBLE
                binding.btnMagazin.visibility = VISIBLE
                // The listener is set on every matching call, and each new one replaces the one
                // before.
                binding.btnMagazin.setOnClickListener { onMagazineClicked(it) }
            }
            else -> binding.btnMagazin.visibility = GONE
        }
    }
}
