/*
 * Shows a magazine cover that Glide loads, and pulses the view's background between two
 * placeholder colours while the load runs. loadCover keeps the caller's callback, restarts the
 * pulse and starts a Glide request that reports back through a CoverRequestListener. The listener
 * reports to onSuccess or onFailure, and both stop the pulse. createColorAnimator has to run
 * first, because until then animator is null and restartAnimation does nothing.
 */
package de.brireren.magazin.ui.overview.magazin

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import de.brireren.magazin.R
import timber.log.Timber

class CoverImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs), CoverRequestListener.CoverLoadCallback {

    private var animator: ValueAnimator? = null
    private var coverLoadedCallback: (() -> Unit)? = null
    /**
     * Set to false after a load succeeds or fails and never set back to true, so later
     * restartAnimation calls only cancel.
     */
    private var animationEnabled = true

    override fun onSuccess(dataSource: String) {
        coverLoadedCallback?.invoke()
        animationEnabled = false
        stopAnimation()
    }

    override fun onFailure(url: String?) {
        animationEnabled = false
        stopAnimation()
    }

    fun loadCover(url: String, onCoverLoaded: () -> Unit) {
        coverLoadedCallback = onCoverLoaded
        Timber.d("load cover from %s", url)
        restartAnimation()
        Glide.with(context)
            .load(url)
            .listener(CoverRequestListener(this))
            .into(this)
    }

    // Pulsing placeholder background shown while the cover is loading
    fun createColorAnimator() {
        val colorFrom = context.resources.getColor(R.color.cover_placeholder, context.theme)
        val colorTo = context.resources.getColor(R.color.cover_placeholder_highlight, context.theme)

        // Fades from colorFrom to colorTo and back over 2000 ms, so each run ends on the colour it
        // started with; no repeat is set, so one start plays one pulse.
        animator = ValueAnimator.ofObject(
            ArgbEvaluator(),
            colorFrom,
            colorTo,
            colorFrom
        ).apply {
            duration = 2000
            addUpdateListener {
                setBackgroundColor(it.animatedValue as Int)
            }
        }
    }

    fun restartAnimation() {
        // Cancelling first makes a pulse that is already running start again from colorFrom
        // instead of continuing.
        animator?.cancel()
        if (animationEnabled) animator?.start()
    }


    private fun stopAnimation() {
        animator?.cancel()
    }
}
