/*
 * Shows the page label, either a single page or a two-page spread together with the page count,
 * and rebuilds it whenever page, pageCount or the orientation changes. Every change goes through
 * refreshLabel, which sets the text inside a coroutine launched on scope. Because of this, scope
 * must be assigned before page or pageCount is first set. The initial values 1 and 0 are field
 * initializers and do not run the setters. show and hide switch visibility inside a delayed
 * transition.
 */
package de.brireren.pdfapi.impl.pdf

import android.content.Context
import android.content.res.Configuration
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import de.brireren.pdfapi.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PDFPageView(context: Context, attrs: AttributeSet?) : BaseOverlayView(context, attrs) {

    // Set with the zero-based library page, stored as the one-based page shown to the user
    var page: Int = 1
        set(value) {
            // For example, setting 4 stores 5.
            field = value + 1
            refreshLabel()
        }
    var pageCount: Int = 0
        set(value) {
            field = value
            refreshLabel()
        }
    private var landscape: Boolean = false
    private val pageLabel: TextView
    lateinit var scope: CoroutineScope

    init {
        pageLabel = View.inflate(context, R.layout.pdf_page_view, this).findViewById(R.id.page_label)!!
        landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun hide() {
        TransitionManager.beginDelayedTransition(this)
        visibility = GONE
        TransitionManager.endTransitions(this)
    }

    fun refreshLabel() {
        scope.launch {
            // In landscape, from page 2 on, the label gets page and page + 1, so a stored page 4
            // is labelled with 4 and 5. Page 1 is always labelled alone.
            if (landscape && page > 1) {
                pageLabel.text =
                    resources.getString(R.string.page_label_spread, page, page + 1, pageCount)

            } else {
                pageLabel.text = resources.getString(R.string.page_label_single, page, pageCount)
            }
        }
    }

    fun show() {
        TransitionManager.beginDelayedTransition(this)
        visibility = VISIBLE
        TransitionManager.endTransitions(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        refreshLabel()
    }
}
