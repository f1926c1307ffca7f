/*
 * A drawable that paints a rounded background and, once started, sweeps a second coloured layer
 * across it from the left over 400 ms by widening a clip rectangle. A bounds change resizes both
 * layers and resets the clip to half the width. Drawing paints the back layer and then the front
 * layer inside mRect. The front layer exists only after the animation has begun, so before that
 * only the background is drawn.
 */
package com.talvetra.framework.view.story

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.talvetra.framework.R
import com.talvetra.wwutil.UIUtils

/**
 * 用作分享对话框的转场背景
 */
class ShareAnimDrawable : Drawable() {

    private val mBackDrawable: Drawable = UIUtils.getDrawable(R.drawable.shape_corner_ff21e2e9_35)

    private val mRect: Rect = Rect()

    private var mClipDrawable: Drawable? = null

    private var mAnimator: ValueAnimator? = null

    override fun getIntrinsicHeight(): Int = bounds.height()

    override fun setAlpha(alpha: Int) = mBackDrawable.setAlpha(alpha)

    override fun setColorFilter(colorFilter: ColorFilter?) = mBackDrawable.setColorFilter(colorFilter)

    override fun getOutline(outline: Outline) {
        mBackDrawable.getOutline(outline)
        outline.alpha = 0.3f
    }

    override fun onBoundsChange(bounds: Rect) {
        mBackDrawable.bounds = bounds
        mClipDrawable?.bounds = bounds
        mRect.set(bounds.left, bounds.top, (bounds.width() * 0.5f).toInt(), bounds.height())
    }

    override fun draw(canvas: Canvas) {
        mBackDrawable.draw(canvas)
        // Saving and restoring keeps the clip from limiting anything drawn on the canvas
        // afterwards.
        val saveCount = canvas.save()
        canvas.clipRect(mRect)
        mClipDrawable?.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    override fun getOpacity(): Int = PixelFormat.TRANSPARENT

    fun start() {
        stop()
        mAnimator = ValueAnimator.ofFloat(0f, 1f)
        mAnimator?.apply {
            duration = 400
            addUpdateListener {
                // For bounds 400 wide starting at 0, a value of 0.25 gives a clip 100 wide, so a
                // quarter of the front layer shows.
                mRect.set(bounds.left, bounds.top, (bounds.width() * (it.animatedValue as Float)).toInt(), bounds.height())
                invalidateSelf()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    mClipDrawable = UIUtils.getDrawable(R.drawable.shape_corner_ff00f6ff_35)
                    mClipDrawable!!.bounds = bounds
                }

                override fun onAnimationEnd(animation: Animator) {
                }
            })
            start()
        }
    }

    fun stop() {
        if (null != mAnimator && mAnimator!!.isRunning) {
            // Calling end jumps the old sweep to its final value, so the clip is left at full
            // width before a new start.
            mAnimator!!.end()
        }
    }
}
