package com.talvetra.momo.android.view.tips.tip;

/**
 * Turns the text of a custom tip into the text shown (e.g. adds spans).
 */
public interface TextProcessor {
    CharSequence process(CharSequence text);
}
