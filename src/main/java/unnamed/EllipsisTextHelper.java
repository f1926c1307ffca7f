/*
 * Cuts a StaticLayout's text down to a maximum number of lines, ending the last kept line with "
 * ..." and, in one variant, a clickable "全文" label, and routes taps on that label to a listener.
 * Both ellipsize methods re-wrap at the requested width, take the last allowed line, shorten it
 * one character at a time until it fits with the suffix, drop a trailing newline and lay the
 * result out again. handleTouchEvent uses findClickableSpan to map a touch to a character offset
 * in a LayoutTextView's layout, and tracks the pressed label through the Spannable's selection
 * from down through move to up.
 */
package unnamed;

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
import com.talvetra.wwutil.DisplayUtils;

public class EllipsisTextHelper {

	private static final String ELLIPSIS = " ...";
	private static final String MORE_LABEL = "全文";
	private static final String ELLIPSIS_MORE = ELLIPSIS + MORE_LABEL;

	public static StaticLayout ellipsizeWithFullText(int textWidth, int maxLines, StaticLayout layout, OnMoreClickListener listener) {
		CharSequence text = layout.getText();
		if (TextUtils.isEmpty(text))
			return layout;

		TextPaint paint = layout.getPaint();
		// The same 1dp extra spacing goes into the re-wrap and the final layout, so both break
		// lines alike.
		int spacingAdd = DisplayUtils.dipToPx(1.0F);
		StaticLayout staticLayout = null;
		// The given layout is reused only when its width already equals textWidth; otherwise the
		// line count would reflect the wrong width.
		if (textWidth != layout.getWidth()) {
			staticLayout = new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1, spacingAdd, true);
		} else {
			staticLayout = layout;
		}

		final int actualLines = staticLayout.getLineCount();
		// A maxLines of 0 or less means no limit. Text that already fits comes back unchanged,
		// with no label.
		if (maxLines <= 0 || actualLines <= maxLines) {
			return staticLayout;
		}

		int lineStart = staticLayout.getLineStart(maxLines - 1);
		int end = staticLayout.getLineEnd(maxLines - 1);

		final int ellipsisWidth = (int) paint.measureText(ELLIPSIS_MORE);
		final int availableWidth = staticLayout.getWidth();
		CharSequence sequence = text.subSequence(lineStart, end);
		// Drops one character per pass while the line plus the suffix is wider than the layout.
		// With a line of 300px, a 40px suffix and a 320px width, characters go until the line is
		// at most 280px. If end reaches lineStart the loop stops there, the whole line is dropped,
		// and the suffix follows the previous line.
		while (Layout.getDesiredWidth(sequence, paint) + ellipsisWidth > availableWidth && --end > lineStart) {
			sequence = text.subSequence(lineStart, end);
		}

		// Keeps every earlier line plus the shortened last line; removing a final newline keeps
		// the suffix from wrapping onto a new line.
		CharSequence source = trimTrailingNewline(text.subSequence(0, end));

		SpannableStringBuilder sb = new SpannableStringBuilder(source).append(ELLIPSIS_MORE);
		final int ssLength = sb.length();
		// Only the last MORE_LABEL.length() characters are clickable, not " ...". With a builder
		// length of 50 the span covers 48 to 50.
		sb.setSpan(new MoreClickSpan(listener), ssLength - MORE_LABEL.length(), ssLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return new StaticLayout(sb, 0, ssLength, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1, spacingAdd, true);
	}

	public static StaticLayout ellipsizeWithEllipsis(int textWidth, int maxLines, StaticLayout staticLayout, OnMoreClickListener listener) {
		CharSequence text = staticLayout.getText();
		if (TextUtils.isEmpty(text))
			return staticLayout;

		TextPaint paint = staticLayout.getPaint();
		int spacingAdd = DisplayUtils.dipToPx(1.0F);
		if(textWidth != staticLayout.getWidth()) {
			staticLayout = new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1, spacingAdd, true);
		}

		final int actualLines = staticLayout.getLineCount();
		if (maxLines <= 0 || actualLines <= maxLines) {
			return staticLayout;
		}

		int lineStart = staticLayout.getLineStart(maxLines - 1);
		int end = staticLayout.getLineEnd(maxLines - 1);

		final int ellipsisWidth = (int) paint.measureText(ELLIPSIS);
		final int availableWidth = staticLayout.getWidth();
		CharSequence sequence = text.subSequence(lineStart, end);
		while (Layout.getDesiredWidth(sequence, paint) + ellipsisWidth > availableWidth && --end > lineStart) {
			sequence = text.subSequence(lineStart, end);
		}

		CharSequence source = trimTrailingNewline(text.subSequence(0, end));

		SpannableStringBuilder sb = new SpannableStringBuilder(source).append(ELLIPSIS);
		final int ssLength = sb.length();

		return new StaticLayout(sb, 0, ssLength, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1, spacingAdd, true);
	}

	/**
	 * If offset falls inside a ContentImageSpan, returns type reduced by (offset - start + 1);
	 * otherwise returns type unchanged. With a span from 10 to 14 and offset 12, type drops by 3.
	 */
	private static int adjustOffsetForSpan(int type, int offset, CharSequence text) {
		if (text instanceof Spanned) {
			ContentImageSpan[] spans = ((Spanned) text).getSpans(offset, offset, ContentImageSpan.class);
			if (spans != null) {
				Spanned spanned = (Spanned) text;
				for (ContentImageSpan span : spans) {
					int start = spanned.getSpanStart(span);
					int end = spanned.getSpanEnd(span);
					if (offset >= start && offset < end) {
						type -= (offset - start + 1);
						break;
					}
				}
			}
		}
		return type;
	}

	/**
	 * Removes at most one trailing '\n'; empty input yields "".
	 */
	private static CharSequence trimTrailingNewline(CharSequence source) {
		if(TextUtils.isEmpty(source)) {
			return "";
		}
		int index = source.length();
		if (index > 0) {
			index--;
			String lastChar = source.charAt(index) + "";
			if (TextUtils.equals("\n", lastChar)) {
				return source.subSequence(0, index);
			}
		}
		return source;
	}

	private static class MoreClickSpan extends ClickableSpan {

		/**
		 * Read once, when the span is created.
		 */
		private int textColor = DisplayUtils.getColor2(R.color.color_BEBEBE);

		private final OnMoreClickListener listener;

		private MoreClickSpan(OnMoreClickListener listener) {
			this.listener = listener;
		}

		@Override
		@Instrumented
		public void onClick(View widget) {
			VdsAgent.onClick(this, widget);
			if (this.listener != null) {
				this.listener.onClick(widget);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(this.textColor);
			// ClickableSpan's default drawing underlines the link; this keeps the label grey and
			// without an underline.
			ds.setUnderlineText(false);
		}
	}

	public interface OnMoreClickListener {
		@Instrumented
		public void onClick(View widget);
	}

	public static boolean handleTouchEvent(View view, Spannable span, MotionEvent event) {
		MoreClickSpan[] links = findClickableSpan(view, span, event);
		// Only the first label under the touch point is used.
		MoreClickSpan clickableSpan = (links.length > 0 ? links[0] : null);

		boolean handle = false;
		switch (event.getAction()) {
			// Selecting the label's range on down lets the move case tell whether the pointer
			// later left it; the event is claimed only when it lands on the label.
			case MotionEvent.ACTION_DOWN:
				if (clickableSpan == null) {
					Selection.removeSelection(span);
				} else {
					Selection.setSelection(span, span.getSpanStart(clickableSpan), span.getSpanEnd(clickableSpan));
					handle = true;
				}
				break;
			// Lifting over a label fires its click and clears the selection.
			case MotionEvent.ACTION_UP:
				if (clickableSpan != null) {
					clickableSpan.onClick(view);
					Selection.removeSelection(span);
					handle = true;
				}
				break;
			// Looks up the label under the current selection; if one exists and differs from the
			// label now under the pointer, including none, the pointer has left it.
			case MotionEvent.ACTION_MOVE:
				int selStart = Selection.getSelectionStart(span);
				MoreClickSpan[] moreClickSpans = (selStart >= 0 ? span.getSpans(selStart, Selection.getSelectionEnd(span), MoreClickSpan.class) : new MoreClickSpan[0]);
				MoreClickSpan span2 = (moreClickSpans.length > 0 ? moreClickSpans[0] : null);
				if (span2 != null && span2 != clickableSpan) {
					// pointer left the span, cancel the selection
					Selection.removeSelection(span);
					handle = true;
				}
				break;
			// Other actions, such as a cancel, clear the selection when over a label but leave
			// handle false.
			default:
				if (clickableSpan != null) {
					Selection.removeSelection(span);
				}
		}
		return handle;
	}

	private static MoreClickSpan[] findClickableSpan(View view, Spannable buffer, MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();

		// Converts view coordinates into layout coordinates: padding moves the text in from the
		// view's edge, and scrolling shifts the text under the finger.
		x -= view.getPaddingLeft();
		y -= view.getPaddingTop();

		x += view.getScrollX();
		y += view.getScrollY();

		// Only a LayoutTextView supplies the layout here; any other view yields an empty array, so
		// the touch is treated as missing the label.
		if(view instanceof LayoutTextView) {
			Layout layout = ((LayoutTextView) view).getLayout();
			int line = layout.getLineForVertical(y);
			int offset = layout.getOffsetForHorizontal(line, x);
			MoreClickSpan[] link = buffer.getSpans(offset, offset, MoreClickSpan.class);
			return link;
		}

		return new MoreClickSpan[]{};
	}

}
