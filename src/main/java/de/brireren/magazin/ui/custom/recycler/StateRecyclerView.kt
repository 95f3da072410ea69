/*
 * Frames a RecyclerView with loading, error and empty panels from one inflated layout.
 * showLoading, showContent, showEmpty and the offline branch of showError each leave exactly one
 * of the four visible. When the device is online, showError leaves the panels as they are and
 * opens an error dialog instead. Subclasses supply the recycler setup in configureRecycler, which
 * setAdapter calls before it attaches the adapter, and they hold the shown resource and the click
 * listener. scrollToMatch reads the adapter's current list, so it has an effect only after a
 * ClickDiffAdapter is set.
 */
package de.brireren.magazin.ui.custom.recycler

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brireren.common.data.AnyDataItem
import de.brireren.common.error.ErrorDialogHelper
import de.brireren.common.util.Resource
import de.brireren.common.util.network.NetworkHelper
import de.brireren.magazin.R
import de.brireren.magazin.databinding.EmptyStateBinding
import de.brireren.magazin.databinding.ErrorStateBinding
import de.brireren.magazin.databinding.LoadingStateBinding
import de.brireren.magazin.databinding.StateRecyclerBinding
import de.brireren.magazin.ui.custom.recycler.grid.ClickDiffAdapter
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction

@Suppress("SpellCheckingInspection")
abstract class StateRecyclerView<T : Resource<*>>(constext: Context, attrs: AttributeSet?) :
    FrameLayout(constext, attrs) {

    /**
     * Open so subclasses can change the padding that setAdapter applies on all four sides.
     */
    open val paddingRes: Int = R.dimen.state_recycler_padding
    abstract fun configureRecycler()

    /**
     * Inflated with attachToRoot false and then added explicitly, so the inflated root becomes a
     * child of this frame.
     */
    val rootBinding: StateRecyclerBinding  =
        StateRecyclerBinding.inflate(LayoutInflater.from(context), this, false).also {
            addView(it.root)
        }
    val errorBinding: ErrorStateBinding = rootBinding.viewOfflineErrorStateRecyclerview
    val loadingBinding: LoadingStateBinding = rootBinding.viewLoadingStateRecyclerview
    val emptyBinding: EmptyStateBinding = rootBinding.viewEmptyBookmarkStateRecyclerview

    val recyclerView: RecyclerView = rootBinding.recyclerViewStateRecyclerview

    fun showLoading() {
        rootBinding.recyclerViewStateRecyclerview.visibility = View.GONE
        loadingBinding.root.visibility = View.VISIBLE
        errorBinding.root.visibility = View.GONE
        emptyBinding.root.visibility = View.GONE
    }

    fun showContent() {
        rootBinding.recyclerViewStateRecyclerview.visibility = View.VISIBLE
        loadingBinding.root.visibility = View.GONE
        errorBinding.root.visibility = View.GONE
        emptyBinding.root.visibility = View.GONE
    }

    fun showEmpty(@StringRes title: Int, @DrawableRes resource: Int, @ColorRes color: Int = R.color.state_empty) {
        rootBinding.recyclerViewStateRecyclerview.visibility = View.GONE
        loadingBinding.root.visibility = View.GONE
        errorBinding.root.visibility = View.GONE
        emptyBinding.root.visibility = View.VISIBLE

        this.emptyBinding.emptyTitle.let {
            it.setText(it.resources.getText(title))
            // The same color tints the title text and, below, the icon.
            it.setTextColor(it.resources.getColor(color, it.context.theme))
        }
        this.emptyBinding.emptyIcon.let {
            it.setImageResource(resource)
            it.imageTintList = ColorStateList.valueOf(it.resources.getColor(color, it.context.theme))
        }
    }

    fun showError(
        error: Resource.Error,
        onRetry: (() -> Unit)? = null,
        onDialogClosed: (() -> Unit)? = null
    ) {
        if (!NetworkHelper.create(context).isConnected()) {
            rootBinding.recyclerViewStateRecyclerview.visibility = View.GONE
            loadingBinding.root.visibility = View.GONE
            errorBinding.root.visibility = View.VISIBLE
            emptyBinding.root.visibility = View.GONE

            // The offline message is shown and the retry button is wired only when onRetry is
            // given.
            if(onRetry != null) {
                errorBinding.offlineMessage.visibility = View.VISIBLE
                errorBinding.retryButton.let {
                    it.setOnClickListener {
                        // The loading panel is shown before onRetry runs, so a retry that finishes
                        // at once can still replace it with its own state.
                        showLoading()
                        onRetry()
                    }
                }
            }
        } else {
            // While online, the panels stay as they are, and onDialogClosed runs from the dialog
            // helper's callback.
            ErrorDialogHelper.showError(error, context) {
                onDialogClosed?.invoke()
            }
        }
    }

    fun setAdapter(adapter: ClickDiffAdapter) {
        resources.getDimension(this.paddingRes).toInt().also {
            rootBinding.root.setPadding(it, it, it, it)
        }
        this.recyclerView.let {
            // No item animations run, and a fixed size lets adapter changes skip relaying out the
            // RecyclerView itself.
            it.itemAnimator = null
            it.setHasFixedSize(true)
            // configureRecycler runs before the adapter is attached, so a subclass can set up the
            // recycler, such as its layout manager, first.
            configureRecycler()
            it.adapter = adapter
        }
    }

    /**
     * Shows the empty panel with the title [titleToDisplay] and the picture [imageToDisplay].
     */
    fun showEmptyState(@StringRes titleToDisplay: Int, @DrawableRes imageToDisplay: Int) =
        showEmpty(titleToDisplay, imageToDisplay)

    /**
     * Shows [error] as [showError] does; offline, the retry button runs [onRetry].
     */
    fun displayError(error: Resource.Error, onRetry: (() -> Unit)? = null) = showError(error, onRetry)

    /**
     * Scrolls the first row at or after [item] that matches [predicate] to the top of the list.
     * Starts at the first row when [item] is not shown; without a match nothing scrolls.
     */
    fun scrollToMatch(item: AnyDataItem, predicate: (AnyDataItem) -> Boolean) {
        // Returns without scrolling when no ClickDiffAdapter is set.
        val items = (recyclerView.adapter as? ClickDiffAdapter)?.currentList ?: return
        // indexOf gives -1 for an item that is not in the list, which coerceAtLeast turns into 0.
        val start = items.indexOf(item).coerceAtLeast(0)
        // Rows that are not AnyDataItem are skipped. For items [A, B, C], with item B and a
        // predicate matching A and C, the position is 2.
        val position = (start until items.size).firstOrNull { index ->
            (items[index] as? AnyDataItem)?.let(predicate) == true
        } ?: return
        (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
            ?: recyclerView.scrollToPosition(position)
    }

    /** The same as [scrollToMatch]. */
    fun scrollToItem(item: AnyDataItem, predicate: (AnyDataItem) -> Boolean) = scrollToMatch(item, predicate)

    abstract var resource: T

    abstract fun setState(resource: T)

    abstract var clickListener: ((GridClickAction) -> Unit)?
}
