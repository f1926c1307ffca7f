/*
 * A tip whose text is drawn by the wrapping TextLayoutTip and whose setText first passes text
 * through an optional TextProcessor before the normal TipDrawable handling.
 */
package com.talvetra.momo.android.view.tips.tip;

public class TipDrawableBuilder extends TipDrawable implements TipBuilder {

    private TextProcessor processor;

    @Override
    public Tip setText(CharSequence text) {
        setProcessedText(text);
        return this;
    }

    @Override
    public TipBuilder setProcessor(TextProcessor processor) {
        this.processor = processor;
        return this;
    }

    @Override
    protected TextDrawable createTextDrawable() {
        return new TextLayoutTip();
    }

    public TipBuilder setProcessedText(CharSequence text) {
        // Null text or no processor passes the text through unchanged.
        if (processor == null || text == null) {
            super.setText(text);
        } else {
            super.setText(processor.process(text));
        }
        return this;
    }
}
