/*
 * Applies Moveable calls to a View, and ignores them if built with a null view.
 */
package com.talvetra.momo.anim.newanim;

import android.view.View;

public class MoveableViewAdapter implements Moveable {

    private View target;

    public MoveableViewAdapter(View view) {
        this.target = view;
    }

    /**
     * Coordinates become translation offsets from the view's layout position, not absolute screen
     * positions.
     */
    @Override
    public void moveXTo(float x) {
        if (target != null) {
            target.setTranslationX(x);
        }
    }

    @Override
    public void moveYTo(float y) {
        if (target != null) {
            target.setTranslationY(y);
        }
    }

    /**
     * Degrees, passed straight to setRotation.
     */
    @Override
    public void rotateTo(float degree) {
        if (target != null) {
            target.setRotation(degree);
        }
    }
}
