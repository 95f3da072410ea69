/*
 * Draws a circular progress ring clockwise from the top, optionally over a faint full-circle
 * track. The styled attributes read in init decide whether there is a tinted background and
 * whether a track exists. setColor derives the ring, track and background tint from one color
 * resource, and setProgress redraws only when the value changes. onMeasure sets the drawing
 * bounds, so drawing depends on measurement having run first.
 */
package de.brireren.magazin.ui.custom.download

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import de.brireren.magazin.R

class ProgressView(constext: Context, attrs: AttributeSet?) : View(constext, attrs) {
    private val  bounds: RectF = RectF()

    private var progress: Float = 0.0f

    private var progressPaint: Paint

    private var trackPaint: Paint? = null

    /**
     * -1 means no background attribute was given; both init and setColor test for it.
     */
    private var backgroundRes: Int = -1

    private var showTrack = false

    init {
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 2f
            style = Paint.Style.STROKE
        }
        backgroundRes = -1
        val styledAttributes = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ProgressView, 0, 0
        )
        try {
            backgroundRes = styledAttributes.getResourceId(R.styleable.ProgressView_progressBackground, backgroundRes)
            showTrack = styledAttributes.getBoolean(R.styleable.ProgressView_showTrack, showTrack)
        } finally {
            // Recycled in finally, so the typed array is released even if a lookup throws.
            styledAttributes.recycle()
        }

        if (backgroundRes != -1) {
            setBackgroundResource(backgroundRes)
        }
        setColor(DEFAULT_COLOR)
    }

    private fun withAlpha(color: Int, alpha: Float): Int {
        // Scales only the alpha channel: an opaque color with alpha 0.3 gets round(255 × 0.3) =
        // 77.
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        trackPaint?.apply {
            canvas.drawOval(bounds, this)
        }
        // The arc starts at -90 degrees, which is the top, and sweeps 360 × progress; progress
        // 0.25 ends at the right side.
        canvas.drawArc(bounds, -90f, 360 * progress, false, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        var height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)

        // Both sides take the smaller value, so a 100 by 60 measure becomes 60 by 60.
        if (width < height) {
            height = width
        } else {
            width = height
        }

        setMeasuredDimension(width, height)
        // With a 60 pixel square, the oval spans 5 to 55 on both axes.
        val inset = 5
        this.bounds.set(
            inset.toFloat(),
            inset.toFloat(),
            width - inset.toFloat(),
            height - inset.toFloat()
        )
    }

    fun setColor(resourceId: Int) {
        val color = this.resources.getColor(resourceId)
        if (backgroundRes != -1) {
            backgroundTintList = ColorStateList.valueOf(color)
        }

        if (showTrack) {
            trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                // Inside apply, this call resolves to the Paint's setColor, not this view's, so it
                // does not recurse.
                setColor(withAlpha(color, 0.3f))
                strokeWidth = 2f
                style = Paint.Style.STROKE
            }
        }
        progressPaint.color = color
        invalidate()
    }


    fun setProgress(progress: Float) {
        if(this.progress != progress) {
            this.progress = progress
            invalidate()
        }
    }

    companion object {
        private val DEFAULT_COLOR: Int = R.color.download_progress
    }
}
