/*
 * Wraps an inflated text view so callers can set HTML markup and a text size in sp, each setter
 * pushing its new value straight into the inner view.
 */
package de.brireren.magazin.ui.reader

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import de.brireren.magazin.R
import de.brireren.magazin.databinding.HtmlTextViewBinding

class HtmlTextView(constext: Context, set: AttributeSet?) : FrameLayout(constext, set) {

    val binding = HtmlTextViewBinding.inflate(LayoutInflater.from(context), this)

    var html: String = ""
        set(value) {
            field = value
            binding.textView.text = Html.fromHtml(html, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
        }

    var textSize: Float = (context.resources.getInteger(R.integer.reader_text_size)).toFloat()
        set(value) {
            field = value
            binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, value)
        }

    init {
        // A property initializer skips the custom setter, so the resource default must be applied
        // to the inner view here once.
        binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }
}
