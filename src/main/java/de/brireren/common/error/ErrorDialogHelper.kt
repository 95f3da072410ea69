/*
 * Builds a dialog from a Resource.Error: its title and message are picked by the error's kind, and
 * it shows one OK button. Message errors bring their own texts, and Generic may bring a title.
 * Every other kind gets the shared error title and a string chosen by messageOf.
 */
package de.brireren.common.error

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.brireren.common.util.Resource
import de.bundesliga.magazin.R

/**
 * Shows an error in a dialog, with a message for each kind of error.
 */
object ErrorDialogHelper {

    /**
     * Shows [error]; [onClosed] runs when the dialog is gone, however it was closed.
     */
    fun showError(error: Resource.Error, context: Context, onClosed: (() -> Unit)? = null) {
        // A Generic without a title falls back to the shared error title.
        val title = when (error) {
            is Resource.Error.Message -> error.errorTitle
            is Resource.Error.Generic -> error.title ?: context.getString(R.string.error_title)
            else -> context.getString(R.string.error_title)
        }
        // A Message shows its errorMessage as it is, so a null one leaves the dialog without body
        // text.
        val message = when (error) {
            is Resource.Error.Message -> error.errorMessage
            else -> context.getString(messageOf(error))
        }
        // OK has no listener and only dismisses, so onClosed runs only through the dismiss
        // listener.
        MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onClosed?.invoke() }
            .show()
    }

    /**
     * Singleton errors are matched by equality and classes by type. Wrapped and Generic fall
     * through to error_generic. For example, HttpError("500") shows error_server, not the server's
     * text.
     */
    private fun messageOf(error: Resource.Error) = when (error) {
        Resource.Error.ResourceEmpty -> R.string.error_resource_empty
        Resource.Error.NoNetwork -> R.string.error_no_network
        Resource.Error.NotFound -> R.string.error_not_found
        Resource.Error.NotEnoughMemory -> R.string.error_not_enough_memory
        Resource.Error.InsufficientSpace -> R.string.error_insufficient_space
        Resource.Error.ImagesNotAvailable -> R.string.error_images_not_available
        Resource.Error.AlreadyExists -> R.string.error_already_exists
        Resource.Error.Update -> R.string.error_update
        is Resource.Error.HttpError, is Resource.Error.JsonError -> R.string.error_server
        is Resource.Error.Download, is Resource.Error.Failed -> R.string.error_download
        is Resource.Error.Open -> R.string.error_open
        is Resource.Error.Corrupted -> R.string.error_corrupted
        is Resource.Error.UnknownLink -> R.string.error_unknown_link
        else -> R.string.error_generic
    }
}
