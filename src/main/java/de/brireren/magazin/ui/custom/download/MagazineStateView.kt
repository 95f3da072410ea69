/*
 * Shows a download state as one of three panels, a progress ring, a failure view or a ready view,
 * over a background chosen by state. Assigning resource redraws the panels through applyResource,
 * and a tap on the root passes the current resource to clickListener. Each show method first ends
 * any running transitions on this frame and then starts a new delayed one, so quick state changes
 * animate from the latest layout.
 */
package de.brireren.magazin.ui.custom.download

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import de.brireren.common.util.DownloadProgress
import de.brireren.magazin.R
import de.brireren.magazin.databinding.MagazineStateBinding

class MagazineStateView(constext: Context, attrs: AttributeSet?) :
        FrameLayout(constext, attrs) {

    private val binding = MagazineStateBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The initial NotDownloaded bypasses the setter, so the layout defaults show until the first
     * assignment. Each later assignment redraws, even with the same value.
     */
    var resource: DownloadProgress = DownloadProgress.NotDownloaded
        set(resource) {
            field = resource
            applyResource(resource)
        }

    /**
     * Null by default, in which case taps do nothing.
     */
    var clickListener: ((resource: DownloadProgress) -> Unit)? = null

    init {
        // The lambda reads resource when the tap happens, so it reports the latest assigned state
        // rather than the one at construction.
        binding.root.setOnClickListener {
            clickListener?.invoke(resource)
        }
    }

    private fun showReady() {
        TransitionManager.endTransitions(this)
        TransitionManager.beginDelayedTransition(this)
        binding.backgroundView.background = ResourcesCompat.getDrawable(resources, R.drawable.magazine_state_ready, context.theme)
        binding.progressView.visibility = View.GONE
        binding.failureView.visibility = View.GONE
        binding.readyView.visibility = View.VISIBLE
    }

    private fun showProgress(progress: Float) {
        TransitionManager.endTransitions(this)
        TransitionManager.beginDelayedTransition(this)
        binding.backgroundView.background = ResourcesCompat.getDrawable(resources, R.drawable.magazine_state_pending, context.theme)
        binding.progressView.visibility = View.VISIBLE
        binding.failureView.visibility = View.GONE
        binding.readyView.visibility = View.GONE
        // The ring draws 360 × progress degrees, so 0.5 fills half the circle.
        binding.progressView.setProgress(progress)
    }

    private fun showFailure() {
        TransitionManager.endTransitions(this)
        TransitionManager.beginDelayedTransition(this)
        // Failure reuses the pending background; only the ready state has its own drawable.
        binding.backgroundView.background = ResourcesCompat.getDrawable(resources, R.drawable.magazine_state_pending, context.theme)
        binding.progressView.visibility = View.GONE
        binding.failureView.visibility = View.VISIBLE
        binding.readyView.visibility = View.GONE
    }

    /**
     * NotDownloaded shares the failure view with Failed. Any other state leaves the view unchanged.
     */
    private fun applyResource(state: DownloadProgress) {
        when {
            state is DownloadProgress.NotDownloaded -> this.showFailure()
            // Only Downloading carries a value, its fraction; the other states show fixed panels.
            state is DownloadProgress.Downloading -> this.showProgress(state.progress)
            state is DownloadProgress.Downloaded -> this.showReady()
            state is DownloadProgress.Failed -> this.showFailure()
        }
    }
}
