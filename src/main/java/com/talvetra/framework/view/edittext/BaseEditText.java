/*
 * Edit text that routes inserted text through transformText so subclasses can rewrite characters
 * or sequences as they arrive. It installs an Editable factory whose builder intercepts replace,
 * which typing and pasting go through. Its append and insertSequence either write straight into
 * the Editable returned by the analytics agent or fall back to paths that apply transformText.
 */
package com.talvetra.framework.view.edittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.R;

/**
 *  子类重写transformText,就可以动态的将输入的某些字符或者组合替换为我们想要的结果
 */


public class BaseEditText extends AppCompatEditText {
    public BaseEditText(Context context) {
        this(context, null);
        initEditableFactory();
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
        initEditableFactory();
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEditableFactory();

    }

    private void initEditableFactory() {
        setEditableFactory(new Editable.Factory() {
            @Override
            public Editable newEditable(CharSequence source) {
                return new SpannableStringBuilder(source) {
                    /**
                     * 针对输入文字以及粘贴操作，进行后处理
                     */
                    @Override
                    public SpannableStringBuilder replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
                        //避免起始位置为负
                        start = start < 0 ? 0 : start;
                        // Deletions pass an empty or null replacement and skip transformText.
                        // Only the tbstart..tbend range is transformed, and the indices are reset to
                        // cover the whole transformed text.
                        if (tb != null && tb.length() > 0) {
                            // Example: pasting "abc" at position 3 arrives as replace(3, 3, "abc",
                            // 0, 3); only "abc" is passed to transformText, and its result,
                            // whatever its length, is inserted whole. The result must not be null,
                            // because its length is read next.
                            tb = transformText(tb.subSequence(tbstart, tbend)); //这里响应transformText,可以进行动态的替换
                            tbstart = 0;
                            tbend = tb.length();
                        }
                        return super.replace(start, end, tb, tbstart, tbend);
                    }

                    @Override
                    public SpannableStringBuilder append(char text) {
                        return super.append(text);
                    }
                };
            }
        });
    }

    @Override
    public void append(CharSequence text, int start, int end) {
        // The text is written directly into the agent's Editable only when the agent returns one;
        // otherwise transformText is applied here before the superclass appends it.
        if (VdsAgent.trackEditTextSilent(this) instanceof Editable) {
             VdsAgent.trackEditTextSilent(this).append(text, start, end);
        } else {
            //通过重写editableFactory，触发到transformText
            super.append(transformText(text), start, end);
        }
    }

    public void insertSequence(CharSequence sequence, int index) {
        // The fallback ignores index and appends the sequence at the end of the text.
        if (VdsAgent.trackEditTextSilent(this) instanceof Editable) {
             VdsAgent.trackEditTextSilent(this).insert(index, sequence);
        } else {
            //通过重写editableFactory，触发到transformText
            append(sequence);

        }
    }


    /**
     * Returns the text unchanged by default; overrides receive only the newly inserted piece and
     * must return a non-null sequence.
     */
    public CharSequence transformText(CharSequence text){
        return text;
    }
}
