package com.talvetra.framework.view.edittext.gifsupport;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.talvetra.framework.R;
import com.talvetra.framework.utils.EmojiUtils;
import com.talvetra.framework.view.edittext.BaseEditText;

/**
 * An input box that shows emoji codes as (animated) emoji while they are typed, pasted or
 * inserted. Attributes as GifTextView: emojiconSize (0 = from the line height), isAnimationEnable,
 * isShowEmojicon.
 */
public class GifEditText extends BaseEditText {

    private int gifSize;
    private boolean animationEnabled;
    private boolean showEmojicon = true;
    private GifSpanHelper gifHelper;
    private float lineHeightFactor = 1.5f;

    public GifEditText(Context context) {
        super(context);
    }

    public GifEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public GifEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GifEditText);
        gifSize = a.getDimensionPixelSize(R.styleable.GifEditText_emojiconSize, 0);
        animationEnabled = a.getBoolean(R.styleable.GifEditText_isAnimationEnable, false);
        showEmojicon = a.getBoolean(R.styleable.GifEditText_isShowEmojicon, true);
        a.recycle();
    }

    @Override
    public CharSequence transformText(CharSequence text) {
        if (!showEmojicon) {
            return text;
        }
        if (gifHelper == null) {
            gifHelper = new GifSpanHelper(this);
        }
        return EmojiUtils.replaceEmoji(text, getGifSize(), animationEnabled ? gifHelper : null);
    }

    /**
     * Inserts text at index (the cursor, usually).
     */
    public void insertText(CharSequence text, int index) {
        insertSequence(text, index);
    }

    private int getGifSize() {
        if (gifSize > 0) return gifSize;
        gifSize = (int) (getLineHeight() * lineHeightFactor);
        return gifSize;
    }
}
