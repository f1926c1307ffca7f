package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.wwutil.DisplayUtils

/**
 * Spaces the cells of the story strip: 10 dp before the first cell and after every cell.
 */
class StoryItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = DisplayUtils.dpToPx(10f)
        val left = if (parent.getChildAdapterPosition(view) == 0) space else 0
        outRect.set(left, 0, space, 0)
    }
}
