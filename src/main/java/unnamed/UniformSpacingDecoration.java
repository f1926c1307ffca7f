package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

//统一间距
public class UniformSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    /**
     * Every side of every item gets spacing, so neighbours are 2×spacing apart and the outer
     * edges spacing.
     */
    public UniformSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
