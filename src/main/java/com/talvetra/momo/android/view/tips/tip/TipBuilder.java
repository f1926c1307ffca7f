package com.talvetra.momo.android.view.tips.tip;

/**
 * A tip whose text passes through a TextProcessor before it is shown.
 */
public interface TipBuilder extends Tip {
    TipBuilder setProcessor(TextProcessor processor);
}
