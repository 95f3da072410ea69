package de.brireren.magazin.ui.custom

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.core.text.HtmlCompat
import de.brireren.magazin.R

class HighlightTextView(context: Context, attrs: AttributeSet?) :
        androidx.appcompat.widget.AppCompatTextView(context, attrs) {

    /**
     * Only the first case-insensitive match is styled. With none, the text comes back unstyled.
     */
    private fun highlightText(term: String, text: String): Spannable {
        val result = SpannableString(text)

        val index = text.indexOf(term, 0, true)

        if (index < 0) {
            return result
        }
        //if textlength is shorter than offset
        val offset = Math.min(term.length + index, text.length)

        result.setSpan(BackgroundColorSpan(
            context.getColor(R.color.search_highlight)
        ), index, offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        result.setSpan(ForegroundColorSpan(Color.BLACK), index, offset,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return result
    }

    /**
     * Crops long text so that the first case-insensitive match sits near the visible start. With a
     * match at 250..253, 500 chars keep the text from 150 with an END ellipsis. With 300 chars,
     * the last 200 chars from 100 are kept.
     */
    fun showHighlight(highlight: String, textToSearch: String) {
        val text = normalizeText(textToSearch)
        // With no match the index is -1, and both branches then show the whole text.
        val highlightIndex = text.indexOf(highlight, 0, true)
        val highlightEndIndex = (highlight.length + highlightIndex)
        val area = 100
        if (highlight.length / 2 + area < highlightEndIndex) {
            // If highlight would not be visible without removing the first chars
            val adjustedStartIndex = highlightIndex - area
            if (adjustedStartIndex > 0) {
                if (text.length - area > highlightEndIndex) {
                    val adjustedText = text.subSequence(
                        adjustedStartIndex,
                        text.length
                    )
                    ellipsize = TextUtils.TruncateAt.END
                    setText(highlightText(highlight, "…$adjustedText"))
                } else {
                    ellipsize = TextUtils.TruncateAt.START
                    val range = area * 2
                    // coerceAtLeast(0) keeps the start in range when the text is shorter than this
                    // span.
                    val amountOfCharsToRemoveFrontBecauseAllCharsInFront = range - (text.length - highlightEndIndex)
                    val adjustedText = text.subSequence(
                        (highlightEndIndex - amountOfCharsToRemoveFrontBecauseAllCharsInFront).coerceAtLeast(0),
                        text.length
                    )
                    setText(highlightText(highlight, "…$adjustedText"))
                }
                // If highlight is only visible with ellipsize to the end
            } else {
                ellipsize = TextUtils.TruncateAt.END
                setText(highlightText(highlight, text))
            }
        } else {
            ellipsize = TextUtils.TruncateAt.END
            setText(highlightText(highlight, text))
        }
    }

    /**
     * Indexes are taken on this plain text, so HTML tags and line breaks cannot shift the match.
     */
    private fun normalizeText(text: String): String {
        return HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
            .replace("\n", " ").replace("\r", "")
    }

    companion object
}
