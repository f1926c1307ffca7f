/*
 * A gallery item transformer that scales an item about its centre and shifts it sideways, with the
 * scale largest at fraction zero.
 */
package com.talvetra.framework.view.recyclerview.manager

import android.view.View
import com.talvetra.wwutil.UIUtils

class ScaleTransformer : GalleryLayoutManager.ItemTransformer {

    private val mOffset = UIUtils.dipToPx(10f)

    override fun transformItem(layoutManager: GalleryLayoutManager, item: View, fraction: Float) {
        item.pivotX = item.width / 2f
        item.pivotY = item.height / 2f

        // At fraction 0 the scale is 1.083, and at 1 or -1 it drops to exactly 1.
        val scale = 0.083f * Math.abs(fraction)

        item.scaleX = 1.083f - scale
        item.scaleY = 1.083f - scale

        item.translationX = mOffset * fraction

    }

}
