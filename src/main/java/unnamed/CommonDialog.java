/*
 * Extends the support AlertDialog with a preset look and shortcut builders. The two-argument
 * constructor applies a fixed style, a full-width window, cancel on outside touch and an optional
 * default title, and registers a show listener that sizes the button text. The static create
 * overloads build on it and add a message and buttons, turning resource ids into strings along the
 * way. Two single-use switches, disableDismissOnClick and lockDismiss, let one click or one
 * dismiss call pass without closing the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.momo.android.R;
import com.talvetra.wwutil.DisplayUtils;

public class CommonDialog extends AlertDialog implements View.OnClickListener
{

	/**
	 * 消极按钮
	 */
	public static int				BUTTON_NEGATIVE	= DialogInterface.BUTTON_NEGATIVE;
	/**
	 * 积极按钮
	 */
	public static int				BUTTON_POSITIVE	= DialogInterface.BUTTON_POSITIVE;

	/**
	 * Mirrors the platform constant, as the two fields above do. These fields are not final, so
	 * reassigning one changes the button slot used by every factory that reads it.
	 */
	public static int				BUTTON_NEUTRAL	= DialogInterface.BUTTON_NEUTRAL;

	/**
	 * Copies of the values given to setCancelable and setCanceledOnTouchOutside. Those overrides
	 * store them so onTouchEvent can test them.
	 */
	private boolean					cancelable			= true;
	private boolean					canceledOnTouchOutside	= false;
	public DialogInterface.OnClickListener	buttonClickListener;
	/**
	 * Null until setContentView runs. setContentPadding reads it, so setContentView must be called
	 * first.
	 */
	private ViewGroup				contentLayout		= null;
	/**
	 * Cleared by disableDismissOnClick for one click only: onClick sets it back to true instead of
	 * dismissing.
	 */
	private boolean					dismissOnClick	= true;
	/**
	 * When set, the next dismiss call is absorbed and clears this flag, so each lockDismiss blocks
	 * exactly one dismissal.
	 */
	private boolean dismissLocked = false;

	public CommonDialog(Context context)
	{
		// Uses the fully set-up constructor with the default alert title.
		this(context, true);
	}

	public CommonDialog(Context context, boolean setTitle)
	{
		// Window attributes are changed right after the super constructor so the dialog spans the
		// screen width and wraps its content height.
		super(context, R.style.AlertDialogStyle);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		setCancelable(true);
		// Goes through this class's override, so canceledOnTouchOutside becomes true and
		// onTouchEvent cancels on outside taps.
		setCanceledOnTouchOutside(true);
		if(setTitle){
			this.setTitle(R.string.dialog_title_alert);
		}

		setOnShowListener(new DialogInterface.OnShowListener()
		{

			@Override
			public void onShow(DialogInterface dialog)
			{
				// Runs when the dialog is shown and sets the text of all three buttons to 16.
				CommonDialog.this.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16.f);
				CommonDialog.this.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(16.f);
				CommonDialog.this.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(16.f);
			}
		});
	}

	public CommonDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
	{
		// Unlike the constructor above, this one and the theme constructor apply none of the
		// preset window size, title or button text size.
		super(context, cancelable, cancelListener);
	}

    public CommonDialog(Context context, int theme)
	{
		super(context, theme);
	}

	public static CommonDialog create(Context context, CharSequence content, CharSequence cancelLabel,
	        CharSequence okLabel, DialogInterface.OnClickListener cancelListener,
	        DialogInterface.OnClickListener okListener)
	{
		CommonDialog d = new CommonDialog(context);
		d.setMessage(content);
		d.setButton(BUTTON_NEGATIVE, cancelLabel, cancelListener);
		d.setButton(BUTTON_POSITIVE, okLabel, okListener);
		return d;
	}

	public static CommonDialog create(Context context, CharSequence content, CharSequence cancel, CharSequence ok,
	        DialogInterface.OnClickListener okListener)
	{
		// The cancel button is added with a null listener.
		return create(context, content, cancel, ok, null, okListener);
	}

	public static CommonDialog create(Context context, CharSequence content, DialogInterface.OnClickListener okListener,
	        DialogInterface.OnClickListener cancelListener)
	{
		// okListener is the third argument here but is forwarded last, after cancelListener. Both
		// labels are the default cancel and confirm strings.
		return create(context, content, context.getString(R.string.dialog_btn_cancel), context.getString(R.string.dialog_btn_confim),
		        cancelListener, okListener);
	}

	public static CommonDialog create(Context context, int messageId, DialogInterface.OnClickListener okListener,
	        DialogInterface.OnClickListener cancelListener)
	{
		return create(context, DisplayUtils.getString2(messageId), context.getString(R.string.dialog_btn_cancel), context.getString(R.string.dialog_btn_confim),
		        cancelListener, okListener);
	}

	public static CommonDialog create(Context context, int messageId, int cancelLabelId, int okLabelId,
	        DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener)
	{
		// The message is resolved through the context, while the two labels go through
		// DisplayUtils.getString2.
		return create(context, context.getString(messageId), DisplayUtils.getString2(cancelLabelId), DisplayUtils.getString2(okLabelId),
		        cancelListener, okListener);
	}

	public static CommonDialog create(Context context, CharSequence content, DialogInterface.OnClickListener okListener)
	{
		return create(context, content, context.getString(R.string.dialog_btn_cancel), context.getString(R.string.dialog_btn_confim),
		        null, okListener);
	}

	public static CommonDialog create(Context context, int messageId, DialogInterface.OnClickListener okListener)
	{
		// Passes the default label ids and no cancel listener to the int overload above, which
		// resolves them.
		return create(context, messageId, R.string.dialog_btn_cancel, R.string.dialog_btn_confim, null, okListener);
	}

	public static CommonDialog createPositive(Context context, CharSequence message, DialogInterface.OnClickListener positive)
	{
		CommonDialog d = new CommonDialog(context);
		d.setMessage(message);
		// Builds a single confirm button and no cancel button.
		d.setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_btn_confim), positive);
		return d;
	}

	public static CommonDialog create(Context context, CharSequence message, String okLabel, DialogInterface.OnClickListener okListener)
	{
		CommonDialog dialog = new CommonDialog(context);
		dialog.setMessage(message);
		dialog.setButton(BUTTON_POSITIVE, okLabel, okListener);
		return dialog;
	}

	public static CommonDialog create(Context context, int messageId, int okLabel, DialogInterface.OnClickListener okListener)
	{

		return create(context, DisplayUtils.getString2(messageId), DisplayUtils.getString2(okLabel), okListener);
	}

	public static CommonDialog createPositive(Context context, int messageId, DialogInterface.OnClickListener positive)
	{
		return createPositive(context, context.getString(messageId), positive);
	}

	public static CommonDialog create(Context context)
	{
		// A bare dialog with no title, message or buttons, which still has the preset window size
		// and button text size.
		return new CommonDialog(context, false);
	}

	public static CommonDialog create(Context context, String okLabel, DialogInterface.OnClickListener okListener)
	{
		CommonDialog dialog = new CommonDialog(context, false);
		// The slot -1 equals DialogInterface.BUTTON_POSITIVE, so this adds a single positive
		// button.
		dialog.setButton(-1, okLabel, okListener);
		return dialog;
	}

	/**
	 * 设置是否可以被返回键取消
	 */
	@Override
	public void setCancelable(boolean cancelable)
	{
		// Both overrides store the flag after passing it to the framework, so onTouchEvent sees
		// the same value.
		super.setCancelable(cancelable);
		this.cancelable = cancelable;
	}

	/**
	 * 设置是否可以在dialog之外点击后取消对话框
	 */
	@Override
	public void setCanceledOnTouchOutside(boolean cancel)
	{
		super.setCanceledOnTouchOutside(cancel);
		this.canceledOnTouchOutside = cancel;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A down event outside the dialog window cancels it only when both flags are true. Otherwise
		// normal handling applies.
		if (cancelable && canceledOnTouchOutside)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(event))
			{
				cancel();
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	private boolean isOutOfBounds(MotionEvent event)
	{
		// Event coordinates are relative to the dialog window, so a point left of or above 0, or
		// past the decor view's width or height, is outside. Example: with a decor view 600 wide,
		// a touch at x 650 counts as outside.
		final int x = (int)event.getX();
		final int y = (int)event.getY();
		final View decorView = getWindow().getDecorView();
		return x < 0 || y < 0 || x > decorView.getWidth() || y > decorView.getHeight();
	}

	@Override
	@Instrumented
	public void onClick(View v)
	{
		// The VdsAgent call runs first on every click, whether or not the dialog then closes.
		VdsAgent.onClick(this, v);
		// A cleared flag absorbs exactly this click and is reset, so the next click dismisses
		// again.
		if(dismissOnClick)
			dismiss();
		else
			dismissOnClick = true;
	}

	public void setMessageRes(int messageId)
	{
		setMessage(getContext().getString(messageId));
	}

	@Override
	public void setMessage(CharSequence message)
	{
		// Null or empty text is ignored and any earlier message stays. setTitle below follows the
		// same rule for titles.
		if (!TextUtils.isEmpty(message))
			super.setMessage(message);
	}

	@Override
	public void setTitle(int titleId)
	{
		// Resolves the id and goes through the CharSequence override so the empty check applies.
		setTitle(getContext().getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title)
	{
		if (!TextUtils.isEmpty(title))
			super.setTitle(title);
	}

	public void setButtonWithRes(int which, int textId, DialogInterface.OnClickListener listener)
	{
		this.setButton(which, getContext().getString(textId), listener);
	}

	public void setContentLayout(int layoutId)
	{
		setContentView(getLayoutInflater().inflate(layoutId, null));

	}

	@Override
	public void setContentView(View view)
	{
		// Each call inflates a fresh generic wrapper, sets it as the dialog view and puts the
		// given view inside its content area. Any children the wrapper layout declares there are
		// removed first.
		View v = getLayoutInflater().inflate(R.layout.common_dialog_generic, null);
		super.setView(v);
		contentLayout = v.findViewById(R.id.dialog_layout_content);
		contentLayout.setVisibility(View.VISIBLE);
		if (contentLayout.getChildCount() > 0)
		{
			contentLayout.removeAllViews();
		}
		contentLayout.addView(view);

	}

	public void disableDismissOnClick()
	{
		this.dismissOnClick = false;
	}

	public void setContentPadding(int left, int right, int top, int bottom)
	{
		// A negative value keeps that side's current padding. Example: setContentPadding(20, -1,
		// -1, 0) changes only the left and bottom padding.
		if (left < 0)
			left = contentLayout.getPaddingLeft();
		if (right < 0)
			right = contentLayout.getPaddingRight();
		if (top < 0)
			top = contentLayout.getPaddingTop();
		if (bottom < 0)
			bottom = contentLayout.getPaddingBottom();

		// The current background is read before the padding change and set again after it.
		Drawable background = contentLayout.getBackground();
		contentLayout.setPadding(left, top, right, bottom);
		contentLayout.setBackgroundDrawable(background);
	}

	public void unlockDismiss(){
		this.dismissLocked = false;
	}

	public void lockDismiss(){
		this.dismissLocked = true;
	}

	@Override
	public void dismiss()
	{
		// A locked dismiss only clears the lock. The dialog stays open, and the next call closes
		// it.
		if(dismissLocked)
			dismissLocked = false;
		else 
			super.dismiss();
	}

	@Override
	public void show()
	{
		super.show();
		// The message view is looked up only after super.show, and the null check covers a dialog
		// that has no message view.
		TextView tv = getWindow().findViewById(android.R.id.message);
		if (tv != null)
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

	}


}
