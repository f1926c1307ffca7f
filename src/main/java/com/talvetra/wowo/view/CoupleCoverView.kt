/*
 * Draws a dimmed overlay with two face images placed at 27% and 73% of the width, and an external
 * count, faceNum, controls how it looks. onSizeChanged positions each image's destination
 * rectangle through BitmapWrapper.adjust. onDraw then cuts circular holes in the dim layer for
 * faces not yet counted, tints the faces that are counted, and shows the hint text when exactly
 * one is counted. setFaceNum updates the count and requests a redraw.
 */
package com.talvetra.wowo.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.support.annotation.DrawableRes
import android.text.Layout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import com.talvetra.wowo.R
import com.talvetra.wwutil.DisplayUtils

class CoupleCoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private val hint = "找朋友试试看"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Used with DST_OUT so that the circles drawn with it remove the dim color inside the
     * offscreen layer instead of painting over it.
     */
    private val newXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    /**
     * SRC_IN keeps each face bitmap's alpha but replaces its colors with this tint, which marks
     * the faces that are counted.
     */
    private val colorFilter = PorterDuffColorFilter(0xff00f6ff.toInt(), PorterDuff.Mode.SRC_IN)

    /**
     * 0 shows both holes and no tint; 1 fills the left face and shows the hint; 2 or more fills
     * both faces. A negative value draws the same as 0.
     */
    private var faceNum: Int = 0
    private val hintWidth: Float
    private val hintBaseY: Float

    private var bitmap1: BitmapWrapper
    private var bitmap2: BitmapWrapper

    init {
        paint.isDither = true
        textPaint.textSize = DisplayUtils.spToPx(17f).toFloat()
        textPaint.color = 0xffffffff.toInt()
        hintWidth = Layout.getDesiredWidth(hint, textPaint)
        // ascent is negative, so negating it gives the distance from the top of the text to its
        // baseline. This lets the top of the hint sit at a fixed fraction of the height.
        hintBaseY = -textPaint.ascent()

        bitmap1 = BitmapWrapper(BitmapWrapper.typeArrowB, loadBitmap(R.drawable.face_smile_one))
        bitmap2 = BitmapWrapper(BitmapWrapper.typeArrowT, loadBitmap(R.drawable.face_smile_two))
    }

    @Suppress("DEPRECATION")
    private fun loadBitmap(@DrawableRes resId: Int): Bitmap {
        val res = context.resources
        val drawable = res.getDrawable(resId)
        // Reuses the drawable's own bitmap when it has one; otherwise it decodes the resource
        // directly.
        return if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            BitmapFactory.decodeResource(res, resId)
        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero size skips placement and keeps any earlier rectangles.
        if (w <= 0 || h <= 0) {
            return
        }
        bitmap1.adjust(w, h, null)
        bitmap2.adjust(w, h, bitmap1)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val saveMode = paint.xfermode
        // Dim the whole view, then punch transparent holes for the faces not yet filled
        val saveState = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), paint)
        canvas.drawColor(Color.parseColor("#a3000000"))
        paint.xfermode = newXfermode
        if (faceNum < 1) {
            // The hole is 2 px smaller than half the bitmap width. For a 200 px wide face, the
            // radius is 98.
            canvas.drawCircle(
                    (bitmap1.dstRect.left + bitmap1.dstRect.width() / 2).toFloat(),
                    (bitmap1.dstRect.top + bitmap1.dstRect.height() / 2).toFloat(),
                    (bitmap1.dstRect.width() / 2 - 2).toFloat(),
                    paint
            )
        }
        if (faceNum < 2) {
            canvas.drawCircle(
                    (bitmap2.dstRect.left + bitmap2.dstRect.width() / 2).toFloat(),
                    (bitmap2.dstRect.top + bitmap2.dstRect.height() / 2).toFloat(),
                    (bitmap2.dstRect.width() / 2 - 2).toFloat(),
                    paint
            )
        }
        canvas.restoreToCount(saveState)
        // Restores the normal mode so the face bitmaps below are painted rather than erased.
        paint.xfermode = saveMode

        val saveFilter = paint.colorFilter

        if (faceNum > 0) {
            paint.colorFilter = colorFilter
        }
        canvas.drawBitmap(
                bitmap1.bitmap2,
                bitmap1.dstRect.left.toFloat(),
                bitmap1.dstRect.top.toFloat(),
                paint
        )

        // This overwrites the filter chosen for the first face in both branches, so each face's
        // tint depends only on its own threshold.
        if (faceNum > 1) {
            paint.colorFilter = colorFilter
        } else {
            paint.colorFilter = saveFilter
        }

        canvas.drawBitmap(
                bitmap2.bitmap2,
                bitmap2.dstRect.left.toFloat(),
                bitmap2.dstRect.top.toFloat(),
                paint
        )
        paint.colorFilter = saveFilter

        if (faceNum == 1) {
            // Centers the hint horizontally. With a height of 800, the top of the text sits at
            // about 482 px, which is 60.3% of the way down.
            val textStartX = (width - hintWidth) / 2
            val textY = height * 0.603f + hintBaseY
            canvas.drawText(
                    hint,
                    textStartX,
                    textY,
                    textPaint
            )
        }

    }


    fun setFaceNum(num: Int) {
        this.faceNum = num
        invalidate()
    }

    private class BitmapWrapper constructor(val mType: Int, private val bitmap: Bitmap) {

        val bitmap2: Bitmap
            get() = bitmap

        /**
         * Only adjust sets this, so onDraw needs a nonzero onSizeChanged to have run first. It
         * stays unset for any type other than the two arrow types.
         */
        lateinit var dstRect: Rect

        fun adjust(vw: Int, vh: Int, contrast: BitmapWrapper?) {
            val bw = bitmap.width
            val bh = bitmap.height
            if (mType == typeArrowB) {
                // Centers the bitmap at 27% of the width and 43.75% of the height. For a 1000x800
                // view and a 200x200 bitmap, the center is (270, 350) and the rectangle is (170,
                // 250, 370, 450).
                val x = (vw * 0.27f).toInt()
                val y = (vh * 0.4375f).toInt()
                val halfW = bw / 2
                val halfH = bh / 2
                dstRect = Rect(x-halfW, y-halfH, x+halfW, y+halfH)
            } else if (mType == typeArrowT) {
                // Mirrors the left placement at 73% of the width. With the same sizes, the center
                // is (730, 350).
                val x = (vw * 0.73f).toInt()
                val y = (vh * 0.4375f).toInt()
                val halfW = bw / 2
                val halfH = bh / 2
                dstRect = Rect(x-halfW, y-halfH, x+halfW, y+halfH)
            }
        }

        companion object {
            private val TYPE_ARROW_B = 0
            private val TYPE_ARROW_T = 1
            private val TYPE_FACE_L  = 3
            private val TYPE_FACE_R  = 4

            val typeArrowB: Int
                get() = TYPE_ARROW_B

            val typeArrowT: Int
                get() = TYPE_ARROW_T

            val typeFaceL: Int
                get() = TYPE_FACE_L

            val typeFaceR: Int
                get() = TYPE_FACE_R
        }

    }
}
