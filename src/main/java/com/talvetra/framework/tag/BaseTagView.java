/*
 * Generic RelativeLayout base for tag views. Subclasses override bindItem to show one item of type
 * T at a list position, and callers may attach a PositionHolder through the getter and setter.
 */
package com.talvetra.framework.tag;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BaseTagView<T> extends RelativeLayout {
    private Camera camera = new Camera();

    /**
     * Stays null until setPositionHolder is called.
     */
    private PositionHolder positionHolder = null;

    private PositionHolder defaultHolder = new PositionHolder(0, 0, 0);

    public PositionHolder getPositionHolder() {
        return positionHolder;
    }

    public void setPositionHolder(PositionHolder positionHolder) {
        this.positionHolder = positionHolder;
    }

    public BaseTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Chains through the two-argument constructor with null attributes and style 0.
     */
    public BaseTagView(Context context) {
        this(context, null);
    }

    public BaseTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Does nothing here; subclasses such as TagView override it to render the item.
     */
    public void bindItem(T item, int position) {

    }
}
