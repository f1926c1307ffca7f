/*
 * Spaces the items of a RecyclerView laid out by a LinearLayoutManager along its orientation. The
 * first item gets startSpace before it and every item gets middleSpace after it, except the last,
 * which gets endSpace after it instead. The layout manager and its orientation are read once, on
 * the first offset query that finds a LinearLayoutManager.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表边距
 */
public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {
    private int startSpace;// 开头的边距
    private int endSpace;// 结尾的边距
    private int middleSpace;// 中间的边距
    private int orientation = LinearLayoutManager.VERTICAL;
    private LinearLayoutManager layoutManager;

    public LinearSpacingDecoration(int startSpace, int endSpace, int middle) {
        this.startSpace = startSpace;
        this.endSpace = endSpace;
        this.middleSpace = middle;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (layoutManager == null) {
            if (LinearLayoutManager.class.isInstance(parent.getLayoutManager())) {
                layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                orientation = layoutManager.getOrientation();
            }
        }
        // With any other layout manager, no spacing is added.
        if (layoutManager == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // -1 is RecyclerView.NO_POSITION, a view no longer bound to the adapter, and such a view
        // gets no spacing.
        if (position == -1) {
            return;
        }
        // Each orientation checks the last item after the others, so endSpace overrides
        // middleSpace. For example, horizontal with start 10, middle 4, end 20 and three items
        // gives left/right offsets of 10/4, 0/4 and 0/20, and a single item gets 10/20.
        int count = state.getItemCount();
        switch (orientation) {
            case LinearLayoutManager.HORIZONTAL:
                if (position == 0) {
                    outRect.set(startSpace, outRect.top, middleSpace, outRect.bottom);
                }
                if (position > 0) {
                    outRect.set(outRect.left, outRect.top, middleSpace, outRect.bottom);
                }

                if (position == (count - 1)) {
                    outRect.set(outRect.left, outRect.top, endSpace, outRect.bottom);
                }
                break;
            case LinearLayoutManager.VERTICAL:
                if (position == 0) {
                    outRect.set(outRect.left, startSpace, outRect.right, middleSpace);
                }
                if (position > 0) {
                    outRect.set(outRect.left, outRect.top, outRect.right, middleSpace);
                }
                if (position == (count - 1)) {
                    outRect.set(outRect.left, outRect.top, outRect.right, endSpace);
                }
                break;
            default:

                break;
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
