/*
 * A TextView that, while isShowEmojicon is on, passes all text through EmojiUtils.replaceEmoji
 * before display. Emoji are sized to emojiconSize, or to 1.5 line heights when that attribute is
 * unset. A GifSpanHelper is handed over only when isAnimationEnable is true.
 */
package com.talvetra.framework.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvetra.framework.R;
import com.talvetra.framework.utils.EmojiUtils;
import com.talvetra.framework.view.edittext.gifsupport.GifSpanHelper;

/**
 * 可以显示动态表情的TextView
 */
public class GifTextView extends HandyTextView {
    /**
     * A value of 0 means unset; getGifSize fills it lazily.
     */
    private int gifSize;
    private GifSpanHelper gifHelper;
    private float lineHeightFactor = 1.5f;
    private boolean animationEnabled;
    private boolean showEmojicon;

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read after super returns. Any setText call made from the super
        // constructor therefore sees showEmojicon still false and shows plain text.
        initAttributes(attrs);
    }

    public GifTextView(Context context) {
        this(context, null);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GifEditText);
        gifSize = a.getDimensionPixelSize(R.styleable.GifEditText_emojiconSize, 0);
        animationEnabled = a.getBoolean(R.styleable.GifEditText_isAnimationEnable, false);
        showEmojicon = a.getBoolean(R.styleable.GifEditText_isShowEmojicon, true);
        a.recycle();
    }

    @Override public void setText(CharSequence text, TextView.BufferType type) {
        if (showEmojicon) {
            super.setText(applyGifSpans(text), type);
        } else {
            super.setText(text, type);
        }
    }

    /**
     * The helper is created once and reused. When animation is off, null is passed in its place.
     */
    @Override public CharSequence applyGifSpans(CharSequence text) {
        if (gifHelper == null) {
            gifHelper = new GifSpanHelper(this);
        }
        return EmojiUtils.replaceEmoji(text, getGifSize(), animationEnabled ? gifHelper : null);
    }

    /**
     * The result is cached on the first call. For example, a 40 px line height gives 60 px, and
     * every later call returns 60 even if the line height changes.
     */
    private int getGifSize() {
        if (gifSize > 0) return gifSize;
        gifSize = (int) (getLineHeight() * lineHeightFactor);
        return gifSize;
    }
}
