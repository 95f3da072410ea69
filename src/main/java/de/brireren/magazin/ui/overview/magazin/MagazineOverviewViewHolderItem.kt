/*
 * Binds one magazine grid cell: its cover, its download state, a pending marker and the taps on
 * the state view. An attach creates the cover animator and a main-thread scope in which each
 * animateTimer tick restarts the pulse. When the cover loads, the scope is cancelled and the ticks
 * stop until the next attach. The loadCover call in bind starts the pulse right away only if an
 * attach has already created the animator; otherwise the timer's first tick starts it.
 */
package de.brireren.magazin.ui.overview.magazin

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.Magazine
import de.brireren.common.util.DownloadProgress
import de.brireren.magazin.databinding.ItemContentBinding
import de.brireren.magazin.databinding.ItemRootBinding
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.custom.recycler.grid.viewholder.GridItemViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MagazineOverviewViewHolderItem(
    private val downloadLiveData: LiveData<Map<String, DownloadProgress>>,
    private val pendingLiveData: LiveData<String>,
    private val animateTimer: Flow<Long>,
    private val parent: ItemRootBinding,
    private val child: ItemContentBinding
) : GridItemViewHolder<AnyDataItem>(parent, child) {

    /**
     * Holds the timer collection; each attach replaces it, and a successful cover load cancels it.
     */
    private var scope: CoroutineScope? = null

    /**
     * Each attach creates a new animator and scope, in place of the previous attach's scope, and
     * every timer tick restarts the cover pulse until that scope is cancelled.
     */
    override fun onAttatchToWindow() {
        super.onAttatchToWindow()
        child.cover.createColorAnimator()
        // Cancelling the old scope prevents two collectors from restarting the same pulse.
        scope?.cancel()
        // Dispatchers.Main keeps the restartAnimation calls on the main thread, where the view may
        // be touched.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        scope?.let { lifecycleScope ->
            animateTimer.onEach {
                child.cover.restartAnimation()
            }.launchIn(lifecycleScope)
        }
    }

    override fun bind(item: AnyDataItem, clickListener: (GridClickAction) -> Unit) {
        super.bind(item, clickListener)
        when (val itemData = item.item) {
            is Magazine -> {
                // Prefers the cover image URL and falls back to coverUrl.
                child.cover.loadCover(itemData.cover?.url ?: itemData.coverUrl) {
                    // Runs from the cover view's onSuccess: the state view appears and the timer
                    // scope is cancelled, so later ticks no longer restart the pulse.
                    child.stateView.visibility = View.VISIBLE
                    scope?.let { lifecycleScope -> lifecycleScope.cancel() }
                }
                downloadLiveData.observe(this, Observer {
                    child.stateView.resource =
                        it[itemData.id] ?: itemData.toDownloadState()
                })
                // Only a pending id equal to this magazine's id shows the indicator; any other
                // value hides it.
                pendingLiveData.observe(this, Observer {
                    child.pendingIndicator.visibility =
                        if (it == itemData.id) View.VISIBLE
                        else View.GONE
                })
            }
        }
        // Assigned for every item, Magazine or not. Taps while Downloading are ignored; Failed,
        // Downloaded and NotDownloaded become Retry, Open and Download actions for bind's
        // clickListener.
        child.stateView.clickListener = {
            when (it) {
                is DownloadProgress.Failed -> clickListener(GridClickAction.Retry(item))
                is DownloadProgress.Downloaded -> clickListener(GridClickAction.Open(item))
                is DownloadProgress.NotDownloaded -> clickListener(GridClickAction.Download(item))
                is DownloadProgress.Downloading -> {
                }
            }
        }
    }

    /**
     * Used only when the progress map has no entry for this magazine's id.
     */
    private fun Magazine.toDownloadState(): DownloadProgress =
        if (isDownloaded()) DownloadProgress.Downloaded
        else DownloadProgress.NotDownloaded
}
