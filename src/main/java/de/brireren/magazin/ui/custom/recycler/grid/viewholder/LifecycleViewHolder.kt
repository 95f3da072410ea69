package de.brireren.magazin.ui.custom.recycler.grid.viewholder

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView

/**
 * A view holder with its own lifecycle, so a row can observe live data while it is shown.
 * [LifecycleAdapter][de.brireren.magazin.ui.custom.recycler.grid.LifecycleAdapter] starts it when
 * the row is shown and the screen started, stops it when either ends and destroys it with the
 * screen, which removes the row's observers.
 */
abstract class LifecycleViewHolder(view: View) : RecyclerView.ViewHolder(view), LifecycleOwner {

    private val registry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = registry

    init {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = onAttatchToWindow()

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }

    /**
     * Called each time the row's view is attached to the window.
     */
    open fun onAttatchToWindow() {}

    /** The row is shown on a started screen. A destroyed holder stays destroyed. */
    fun onStart() {
        if (registry.currentState != Lifecycle.State.DESTROYED) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        }
    }

    /** The row is no longer shown, or the screen stopped. */
    fun onStop() {
        if (registry.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }

    /** The screen is destroyed; the row's observers are removed. */
    fun onDestroy() {
        if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
    }
}
