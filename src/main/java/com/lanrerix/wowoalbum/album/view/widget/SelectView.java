package com.lanrerix.wowoalbum.album.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The selection marker of an album item: selected, it shows the item's selection number.
 */
public class SelectView extends TextView {

    public SelectView(Context context) {
        this(context, null);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // an unselected marker shows no number
        if (!selected) {
            setText("");
        }
    }
}
