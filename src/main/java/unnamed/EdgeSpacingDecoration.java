/*
 * Gives every RecyclerView item the same fixed top, right and bottom offsets. Its left offset is
 * firstLeft at adapter position 0 and left for every other item.
 */
package unnamed;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

//间距，首项左边距可单独设置
public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration
{
    public int left, top, right, bottom;
    /**
     * Stays zero until setFirstLeft is called, so by default the first item has no left offset.
     */
    public int firstLeft;


    public EdgeSpacingDecoration(int left, int top, int right, int bottom)
    {
        super();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        // A view with no adapter position (-1, for example while it is being removed) takes the
        // else branch and gets left.
        if (itemPosition == 0)
        {
            outRect.left = firstLeft;
        } else
        {
            outRect.left = left;
        }

        outRect.top = top;
        outRect.right = right;
        outRect.bottom = bottom;

    }

    public void setFirstLeft(int left)
    {
        this.firstLeft = left;
    }


}
