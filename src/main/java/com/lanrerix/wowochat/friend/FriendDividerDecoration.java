/*
 * Gives each row, the search and recommend rows included, a half-dip bottom offset, so the gap
 * under each row shows as a thin divider line.
 */
package com.lanrerix.wowochat.friend;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvetra.wwutil.DisplayUtils;

class FriendDividerDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, DisplayUtils.dipToPxTruncated(0.5f));
    }

}
