/*
 * Gives every BouncePointAnimListener callback an empty body, so a subclass overrides only the
 * hooks it needs; being abstract, it cannot be instantiated directly.
 */
package com.talvetra.wowo.view.animview.listener;

public abstract class BouncePointAnimListenerAdapter implements BouncePointAnimListener {

    @Override
    public void onRotateStart() {
    }

    @Override
    public void onRotateEnd() {
    }

    @Override
    public void onEnterStart() {
    }

    @Override
    public void onEnterEnd() {
    }

    @Override
    public void onExistStart() {
    }

    @Override
    public void onExistEnd() {
    }
}
