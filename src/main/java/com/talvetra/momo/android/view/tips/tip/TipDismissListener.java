package com.talvetra.momo.android.view.tips.tip;

/**
 * Called after a hide ends, unless that hide was asked not to notify.
 */
public interface TipDismissListener {
    /**
     * Called when the tip is dismissed.
     *
     * @param tip : reference to the tip that was dismissed.
     */
    void onDismiss(Tip tip);
}
