/*
 * Receives the absolute position and rotation that PathAnimator computes each frame.
 */
package com.talvetra.momo.anim.newanim;

public interface Moveable {

    public void moveXTo(float x);

    public void moveYTo(float y);

    public void rotateTo(float degree);
}
