/*
 * Gives every RecyclerView item the same space on all four sides, so neighbouring items end up 2 ×
 * space apart and edge items sit space from the border.
 */
package com.lanrerix.wowoalbum.album.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

  private int space;

  public SpaceItemDecoration(int space) {
    this.space = space;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(space, space, space, space);
  }
}
