/*
 * A gallery item transformer that narrows an item and shifts it sideways as its fraction moves
 * away from zero.
 */
package com.talvetra.framework.view.recyclerview.manager

import android.view.View
import com.talvetra.wwutil.UIUtils

/**
 * 幅度缩小动画
 */
class ReduceWidthTransformer : GalleryLayoutManager.ItemTransformer {
    private val mOffset = UIUtils.dipToPx(25f)

    private val MAX_WIDTH = UIUtils.dipToPx(95f)

    override fun transformItem(layoutManager: GalleryLayoutManager, item: View, fraction: Float) {
        val layoutParams = item.layoutParams
        // Width ignores the sign of fraction: at 0 it is the full 95dp, and at 1 or -1 it is 70dp.
        layoutParams.width = (MAX_WIDTH - mOffset * Math.abs(fraction)).toInt()
        // Assigning the params back makes the view lay itself out again with the new width.
        item.layoutParams = layoutParams
        item.translationX = mOffset * fraction
        item.invalidate()
    }
}
