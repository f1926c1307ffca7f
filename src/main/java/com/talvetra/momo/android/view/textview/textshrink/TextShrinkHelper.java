/*
 * Cuts a StaticLayout's text down to a maximum line count. It trims the last kept line one
 * character at a time until that line plus a tail fits the width. It then appends either " ...全文",
 * whose final characters carry a clickable span, or just " ...". A static touch handler, meant to
 * be called from a view's touch handling, finds the TouchableSpan under the pointer in a
 * LayoutTextView's layout. It marks that span by selecting its range in the Spannable and fires
 * its click on ACTION_UP. The span forwards clicks to a ShrinkClickListener and draws in a fixed
 * grey with no underline.
 */
package com.talvetra.momo.android.view.textview.textshrink;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.momo.android.R;
import com.talvetra.momo.android.view.ContentImageSpan;
import com.talvetra.momo.android.view.textview.LayoutTextView;
import com.talvetra.wwutil.UIUtils;

public class TextShrinkHelper {
    private static final String HINT_EXPAND = "全文";
    private static final String HINT_ELLIPSIS = " ...";
    /**
     * The expand span covers exactly the last HINT_EXPAND.length() characters of the built text,
     * so HINT_EXPAND must stay at the end of HINT_TAIL.
     */
    private static final String HINT_TAIL = HINT_ELLIPSIS + HINT_EXPAND;

    /**
     * 重新构建文字布局
     *
     * @param textWidth   文字宽度
     * @param maxLines    文字最大行数
     * @param oldLayout   原布局
     * @param clickLister 点击监听
     * @return {@link StaticLayout}
     */
    public static StaticLayout makeNewLayout(int textWidth, int maxLines, StaticLayout oldLayout, ShrinkClickListener clickLister) {
        // Result defaults to the caller's layout, so empty text, maxLines <= 0, or text that
        // already fits comes back as the same object.
        StaticLayout newLayout = oldLayout;
        CharSequence mOrigText = oldLayout.getText();
        if (!TextUtils.isEmpty(mOrigText)) {
            TextPaint paint = oldLayout.getPaint();
            int spacingMultiply = 1;
            int spacingAdd = UIUtils.getPixels(1f);
            // A layout at the new width is built only to measure lines; if no truncation is
            // needed, the original layout is still what gets returned.
            if (textWidth != oldLayout.getWidth()) {
                oldLayout = new StaticLayout(mOrigText, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, spacingMultiply, spacingAdd, true);
            }

            int lineCount = oldLayout.getLineCount();
            // maxLines of zero or less disables truncation entirely.
            if (maxLines > 0 && lineCount > maxLines) {
                final int lastLineIndex = maxLines - 1;
                // Start and end offsets in the original text of the last line that will be shown;
                // everything before lineTrimStart is kept whole.
                int lineTrimStart = oldLayout.getLineStart(lastLineIndex);
                int lineTrimEnd = oldLayout.getLineEnd(lastLineIndex);

                int tailWidth = (int) paint.measureText(HINT_TAIL);
                int expandWidth = oldLayout.getWidth();

                int lineTrim = lineTrimEnd;
                CharSequence subLastLine = mOrigText.subSequence(lineTrimStart, lineTrim);
                // Example: width 300 and tail 60 leave 240 px for the last line. If it measures
                // 290, characters come off its end until it is at most 240 wide. If nothing fits,
                // lineTrim stops at lineTrimStart and the last line holds only the tail.
                while (Layout.getDesiredWidth(subLastLine, paint) + tailWidth > expandWidth) {
                    lineTrim--;
                    if (lineTrim <= lineTrimStart) {
                        break;
                    }
                    subLastLine = mOrigText.subSequence(lineTrimStart, lineTrim);
                }

                CharSequence rebuildText = mOrigText.subSequence(0, lineTrim);
                // Without this, a last line ending in a hard break would push the tail onto a line
                // of its own.
                rebuildText = removeEndLineBreak(rebuildText);

                final SpannableStringBuilder mTextWithTail = new SpannableStringBuilder(rebuildText).append(HINT_TAIL);
                int length = mTextWithTail.length();
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is later inserted
                // at its edges.
                mTextWithTail.setSpan(new TouchableSpan(clickLister), length - HINT_EXPAND.length(), length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Built over the full builder, so the span travels into the layout and
                // getPressedSpan can find it.
                newLayout = new StaticLayout(mTextWithTail, 0, length, paint, textWidth, Layout.Alignment.ALIGN_NORMAL,
                        spacingMultiply, spacingAdd, true);
            }
        }
        return newLayout;
    }

    /**
     * {@link #makeNewLayout(int, int, StaticLayout, ShrinkClickListener)}
     *
     * 只有省略号,不带点击全文
     *
     * @param textWidth   文字宽度
     * @param maxLines    文字最大行数
     * @param oldLayout   原布局
     * @param clickLister 点击监听
     * @return {@link StaticLayout}
     */
    public static StaticLayout makeNewLayoutOnlyEllipses(int textWidth, int maxLines, StaticLayout oldLayout, ShrinkClickListener clickLister) {
        // Same trimming as makeNewLayout, but only the ellipsis is appended and no clickable span
        // is set.
        StaticLayout newLayout = oldLayout;
        CharSequence mOrigText = oldLayout.getText();
        if (!TextUtils.isEmpty(mOrigText)) {
            TextPaint paint = oldLayout.getPaint();
            int spacingMultiply = 1;
            int spacingAdd = UIUtils.getPixels(1f);
            if (textWidth != oldLayout.getWidth()) {
                oldLayout = new StaticLayout(mOrigText, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, spacingMultiply, spacingAdd, true);
            }

            int lineCount = oldLayout.getLineCount();
            if (maxLines > 0 && lineCount > maxLines) {
                final int lastLineIndex = maxLines - 1;
                int lineTrimStart = oldLayout.getLineStart(lastLineIndex);
                int lineTrimEnd = oldLayout.getLineEnd(lastLineIndex);

                // Reserving only the ellipsis width lets the last line keep more text than
                // makeNewLayout would.
                int tailWidth = (int) paint.measureText(HINT_ELLIPSIS);
                int expandWidth = oldLayout.getWidth();

                int lineTrim = lineTrimEnd;
                CharSequence subLastLine = mOrigText.subSequence(lineTrimStart, lineTrim);
                while (Layout.getDesiredWidth(subLastLine, paint) + tailWidth > expandWidth) {
                    lineTrim--;
                    if (lineTrim <= lineTrimStart) {
                        break;
                    }
                    subLastLine = mOrigText.subSequence(lineTrimStart, lineTrim);
                }

                CharSequence rebuildText = mOrigText.subSequence(0, lineTrim);
                rebuildText = removeEndLineBreak(rebuildText);

                final SpannableStringBuilder mTextWithTail = new SpannableStringBuilder(rebuildText).append(HINT_ELLIPSIS);
                int length = mTextWithTail.length();
                newLayout = new StaticLayout(mTextWithTail, 0, length, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, spacingMultiply, spacingAdd, true);
            }
        }
        return newLayout;
    }

    /**
     * 修正由于创建ImageSpan而导致的lineTrim位置
     *
     * @see <p>
     * 由于表情默认变成ImageSpan文字，ImageSpan默认将整个字符串替换成一个文字，
     * 如"默认"两个字替换成一个表情"[微笑]"9个字符，会使后面的层级无法正确进行计算
     * 因此使用此方法进行一个修正
     *
     * @param line               lineStart / lineEnd
     * @param lineTrim           当前lineTrim位置
     * @param rebuildTextBuilder 目标StringBuilder
     */
    private static int fixLineTrim(int lineTrim, int line, CharSequence rebuildTextBuilder) {
        if (rebuildTextBuilder instanceof Spanned) {
            Spanned spanned = (Spanned) rebuildTextBuilder;
            ContentImageSpan[] spans = spanned.getSpans(line, line, ContentImageSpan.class);

            if (spans != null) {
                for (ContentImageSpan span : spans) {
                    int ss = spanned.getSpanStart(span);
                    int se = spanned.getSpanEnd(span);
                    // 位置落在ImageSpan内部时，把lineTrim退到该span之前
                    if (line >= ss && line < se) {
                        int delta = line - ss;
                        lineTrim -= delta + 1;
                        break;
                    }
                }
            }
        }
        return lineTrim;
    }

    /**
     * 移除多余换行
     *
     * @param rebuildText 要处理的字符串
     * @return 处理结果
     */
    private static CharSequence removeEndLineBreak(CharSequence rebuildText) {
        // Null or empty input becomes "", so the caller always appends the tail to a non-null
        // sequence.
        if (TextUtils.isEmpty(rebuildText)) {
            return "";
        }

        final int end = rebuildText.length();
        // Only one trailing newline is removed: "a\n\n" becomes "a\n".
        if (end > 0 && TextUtils.equals("\n", rebuildText.charAt(end - 1) + "")) {
            return rebuildText.subSequence(0, end - 1);
        }
        return rebuildText;
    }

    /**
     * Returns true for a DOWN on a span, for a MOVE that clears the selection, and for an UP on a
     * span; otherwise false.
     */
    public static boolean onTouchEvent(View widget, Spannable buffer, MotionEvent event) {
        boolean support = false;
        // The span under the pointer is looked up again for each event; the pressed span is only
        // tracked through the buffer's selection.
        TouchableSpan pressedSpan = getPressedSpan(widget, buffer, event);
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (pressedSpan != null) {
                    // The selection records which span was pressed; ACTION_MOVE compares its start
                    // against the span now under the pointer.
                    Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                    support = true;
                } else {
                    Selection.removeSelection(buffer);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                TouchableSpan touchedSpan = getPressedSpan(widget, buffer, event);
                int selStart = Selection.getSelectionStart(buffer);
                if (selStart >= 0 && selStart != Selection.getSelectionEnd(buffer)) {
                    // The pointer has left the pressed span, or moved onto a span with a different
                    // start, so the press state is dropped.
                    if (touchedSpan == null || buffer.getSpanStart(touchedSpan) != selStart) {
                        Selection.removeSelection(buffer);
                        support = true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The click depends on the span under the release point; the selection made on
                // DOWN is not consulted here.
                if (pressedSpan != null) {
                    pressedSpan.onClick(widget);
                    Selection.removeSelection(buffer);
                    return true;
                }
                break;
            }
            default:
                // Other actions, such as ACTION_CANCEL, clear the selection when the pointer is
                // over a span.
                if (pressedSpan != null) {
                    Selection.removeSelection(buffer);
                }
        }

        return support;
    }

    private static TouchableSpan getPressedSpan(View widget, Spannable spannable, MotionEvent event) {
        // Only a LayoutTextView exposes the layout this lookup needs; for any other view, touches
        // are never handled.
        if (!(widget instanceof LayoutTextView))
            return null;

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to layout coordinates. Example: x=50 with paddingLeft 10 and
        // scrollX 0 gives 40.
        x -= widget.getPaddingLeft();
        y -= widget.getPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = ((LayoutTextView) widget).getLayout();
        int line = layout.getLineForVertical(y);
        // The line is found from y first, then the character offset nearest x on that line.
        int off = layout.getOffsetForHorizontal(line, x);

        TouchableSpan[] link = spannable.getSpans(off, off, TouchableSpan.class);
        TouchableSpan touchedSpan = null;
        // When spans overlap the offset, the first one returned is used.
        if (link.length > 0) {
            touchedSpan = link[0];
        }
        return touchedSpan;
    }

    private static class TouchableSpan extends ClickableSpan {
        private final ShrinkClickListener mListener;
        /**
         * The colour is resolved once, when the span is constructed.
         */
        private int mColor = UIUtils.getColor(R.color.color_BEBEBE);

        private TouchableSpan(ShrinkClickListener clickLister) {
            mListener = clickLister;
        }

        @Override
        @Instrumented
        public void onClick(View widget) {
            // The click is reported to the GrowingIO agent before the listener runs; a null
            // listener makes the click a no-op.
            VdsAgent.onClick(this, widget);
            if (mListener != null) {
                mListener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the link colour and underline; both are overridden right after.
            super.updateDrawState(ds);
            ds.setColor(mColor);
            ds.setUnderlineText(false);
        }
    }

    public interface ShrinkClickListener {
        @Instrumented
        void onClick(View textView);
    }

}
