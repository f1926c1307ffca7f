/*
 * Callbacks to request opening or closing, with an immediate flag, and to report either as
 * finished.
 */
package com.talvetra.momo.android.view.sliding;

public interface OnSlidingListener {

    public void open(boolean immediately);

    public void close(boolean immediately);

    public void opened();

    public void closed();

}
