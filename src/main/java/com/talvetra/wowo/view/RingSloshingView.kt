/*
 * Draws two stroked rings in different colours, each circling the view's centre on a small orbit
 * in opposite directions, with a bitmap painted over them at the top-left corner. Each draw
 * advances a shared angle by 15 degrees and schedules a handler message that invalidates the view
 * 100 ms later, so drawing keeps itself going. Visibility changes and detaching cancel the pending
 * message, and becoming visible restarts the loop.
 */
package com.talvetra.wowo.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View

import com.talvetra.wowo.R
import com.talvetra.wwutil.DisplayUtils

class RingSloshingView : View {
    private val orbitRadius = DisplayUtils.dipToPxTruncated(1.5f)    //偏移量
    private val startColor: Int = Color.parseColor("#ff9e4eff")
    private val endColor: Int = Color.parseColor("#ff00f6ff")

    private var paint: Paint = Paint()

    private val strokeWidth = DisplayUtils.dipToPxTruncated(5f).toFloat()
    private val circleRadius = DisplayUtils.dipToPxTruncated(26f).toFloat()

    /**
     * Current orbit position in degrees; it only grows, and the offset helpers reduce it modulo
     * 360.
     */
    private var angle = 0f

    private var bitmap: Bitmap? = null

    private val refreshMessage = 1
    /**
     * Mirrors whether the view is VISIBLE; the handler skips invalidation while it is false.
     */
    private var visible = true

    private val handler = InvalidateHandler()

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE

        initBitmap()
    }
    override fun draw(canvas: Canvas) {
        // Half the width serves as the centre for both x and y, so the rings are centred only when
        // the view is square.
        val radius: Float = (width.toFloat() / 2)

        paint.color = startColor
        paint.strokeWidth = strokeWidth
        canvas?.drawCircle(getOffsetX(true, radius, angle), getOffsetY(true, radius, angle), circleRadius+strokeWidth/4+ DisplayUtils.dipToPxTruncated(0.5f), paint)

        paint.color = endColor
        paint.strokeWidth = strokeWidth
        canvas?.drawCircle(getOffsetX(false, radius, angle), getOffsetY(false, radius, angle), circleRadius+strokeWidth/4+ DisplayUtils.dipToPxTruncated(0.5f), paint)

        val matrix = Matrix()
        // An identity matrix draws the bitmap unscaled at the view's top-left, on top of both
        // rings.
        canvas?.drawBitmap(bitmap!!, matrix, paint)

        angle += 15

        // Clearing first keeps at most one refresh pending, however often draw runs.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(refreshMessage, 100L)
        super.draw(canvas)
    }

    private fun getOffsetX(forward: Boolean, centerX: Float, angle: Float): Float {
        return if (forward) {
            centerX + orbitRadius * Math.cos(angle % 360 * 3.14 / 180).toFloat()
        } else {
            // Using 1 - angle reverses the direction: at angle 90 the forward ring sits at (r, r +
            // orbitRadius) and this one near (r, r - orbitRadius), so the two rings move opposite
            // ways.
            centerX + orbitRadius * Math.cos((1 - angle % 360) * 3.14 / 180).toFloat()
        }
    }

    private fun getOffsetY(forward: Boolean, centerX: Float, angle: Float): Float {
        return if (forward) {
            centerX + orbitRadius * Math.sin(angle % 360 * 3.14 / 180).toFloat()
        } else {
            centerX + orbitRadius * Math.sin((1 - angle % 360) * 3.14 / 180).toFloat()
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle)

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        visible = visibility == View.VISIBLE
        handler.removeCallbacksAndMessages(null)
        if (visible) {
            // Restarts the redraw loop, which draw then keeps going every 100 ms.
            handler.sendEmptyMessageDelayed(refreshMessage, 200L)
        }
    }

    /**
     * Created with no Looper argument, so it posts to the thread that constructs the view.
     */
    private inner class InvalidateHandler: Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == refreshMessage && visible) {
                removeCallbacksAndMessages(null)
                invalidate()
            }
        }
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    private fun initBitmap() {
        if (bitmap == null) {
            val context = getContext()
            // Loaded once during init; draw assumes it is non-null.
            val drawable = context.resources.getDrawable(R.drawable.icon_home_operation) as BitmapDrawable
            bitmap = drawable.bitmap
        }
    }

}
