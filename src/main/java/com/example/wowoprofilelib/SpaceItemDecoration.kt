/*
 * Gives every item of a RecyclerView the same fixed offsets on all four sides, copied from the
 * given rectangle on each layout pass.
 */
package com.example.wowoprofilelib

import android.graphics.Rect
import android.support.v7.widget.RecyclerView

/**
 * 添加该RecyclerView的边距
 *
 * @param space
 * 四边距的矩形容器
 */
class SpaceItemDecoration(private val space: Rect) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        outRect.set(space.left, space.top, space.right, space.bottom)
    }

}
