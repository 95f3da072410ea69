/*
 * Shows a floating action button with an indicator view and switches both between an active look
 * and an inactive look. The fab and activeView fields are assigned only in onFinishInflate, so
 * setActiveState must not run before inflation has finished.
 */
package de.brireren.magazin.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.brireren.magazin.R
import de.brireren.magazin.databinding.SearchFilterBinding

class SearchFilterButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = SearchFilterBinding.inflate(LayoutInflater.from(context), this, true)
    lateinit var fab: FloatingActionButton
    lateinit var activeView: View

    override fun onFinishInflate() {
        super.onFinishInflate()
        fab = binding.viewSearchFilterFab
        activeView = binding.viewSearchFilterActiveView
        // The fab does not take clicks itself, so taps are left to the surrounding frame.
        fab.isClickable = false
        this.setActiveState(false)
    }

    fun setActiveState(active: Boolean) {
        if (active) {
            fab.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(this.binding.root.context, R.color.search_filter_active)
            )
            activeView.visibility = View.VISIBLE
        } else {
            fab.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(this.binding.root.context, R.color.search_filter_inactive)
            )
            activeView.visibility = View.GONE
        }
    }
}
