package com.talvetra.framework.view.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView whose subclasses may turn emoji codes in the text into (animated) image spans by
 * overriding applyGifSpans; here the text is shown as given.
 */
public class HandyTextView extends AppCompatTextView {

    public HandyTextView(Context context) {
        super(context);
    }

    public HandyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The text to show for text.
     */
    public CharSequence applyGifSpans(CharSequence text) {
        return text;
    }
}
