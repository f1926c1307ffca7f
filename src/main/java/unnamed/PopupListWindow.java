/*
 * Full-screen popup that slides a column of text items up from the bottom over a dimmed backdrop,
 * reports the tapped item's position to an OnSelectListener and then closes. Items are inflated
 * one by one into contentLayout, and each click handler keeps its own position. Showing runs an
 * enter animation that fades the backdrop in and slides the panel up. dismiss goes through the
 * dismissing flag so the exit animation starts once, and the window really closes when the
 * superclass dismiss runs after that animation ends or is cancelled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.momo.android.R;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;

import java.util.Arrays;
import java.util.List;

public class PopupListWindow extends FloatLayerPopup implements AdapterView.OnItemClickListener {

	private OnSelectListener listener;
	/**
	 * The constructor turns this on, so instances animate unless setAnimated(false) is called.
	 */
	private boolean animated = false;

	public interface OnSelectListener {
		public void onSelected(int position);
	}

	private Rect hitRect = new Rect();
	private View rootView;
	private View layoutView;
	private TextView titleView;
	private View statusBarMask;
	private LinearLayout contentLayout;
	/**
	 * Blocks a second exit animation while one is running; reset by each show.
	 */
	private boolean dismissing = false;

	public PopupListWindow(Context context) {
		super(context);
		View root = LayoutInflater.from(context).inflate(R.layout.include_popwindow_simplelist, null);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		// Focusable and outside-touchable, set before the views are looked up.
		setMode(FloatLayerPopup.MODE_FOCUSABLE);

		rootView = findViewById2(R.id.pop_root);
		layoutView = findViewById2(R.id.pop_layout);
		titleView = (TextView) findViewById2(R.id.title);
		statusBarMask = findViewById2(R.id.status_bar_mask);
		contentLayout = (LinearLayout) findViewById2(R.id.content);

		setAnimated(true);

		// A touch on the root that falls outside the panel's hit rect dismisses the popup and is
		// consumed; touches inside the panel pass on to its views.
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				layoutView.getHitRect(hitRect);
				if (hitRect != null && !hitRect.contains((int) event.getX(), (int) event.getY())) {
					dismiss();
					return true;
				}
				return false;
			}
		});
	}

	public void setTitle(String title, int color) {
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
			// -1 means keep the layout's colour; because -1 is also the int for opaque white, that
			// colour is never applied here.
			if (color != -1) {
				titleView.setTextColor(color);
			}
		}

	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
		// The animated mode draws its motion with the value animators below and passes -1 as the
		// window animation style; otherwise the PopupAnimation style is used.
		if (animated) {
			setAnimationStyle(-1);
		} else {
			setAnimationStyle(R.style.PopupAnimation);
		}
	}

	public void setRootClickDismiss(boolean clickDismiss) {
		View rootView = findViewById2(R.id.pop_root);
		if (rootView == null)
			return;
		if (clickDismiss) {
			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					dismiss();
				}
			});
		} else {
			rootView.setOnClickListener(null);
		}
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	public PopupListWindow(Context context, List<CharSequence> items) {
		this(context);
		// Positions follow list order from 0, so the listener gets the index into items.
		for (int i = 0; i < ValueUtils.size(items); i++)
			addItem(items.get(i), -1, i);
	}

	public PopupListWindow(Context context, CharSequence[] items) {
		this(context, Arrays.asList(items));
	}

	public void addItem(CharSequence text, int position) {
		addItem(text, -1, position);
	}

	public void addItem(CharSequence text, int color, final int position) {
		LayoutInflater inflater = LayoutInflater.from(AppUtils.getAppContext());
		View item = inflater.inflate(R.layout.listitem_pop, null, false);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (listener != null) {
					listener.onSelected(position);
				}
				// Reports the position before dismiss, which may still be running its exit
				// animation afterwards.
				dismiss();
			}

		});
		TextView textView = (TextView) DisplayUtils.findViewById(item, R.id.textview);
		textView.setText(text);
		if (color != -1) {
			textView.setTextColor(color);
		}
		// Items are appended in call order; the position given to the listener is whatever the
		// caller passed, not the row's index.
		contentLayout.addView(item);
	}

	public void clearItems() {
		contentLayout.removeAllViews();
	}

	public void showAtBottom(View attachView) {
		// Reset before the isShowing check, unlike the two-argument version, which resets it only
		// when it will actually show.
		dismissing = false;
		if (isShowing()) {
			return;
		}
		if (attachView == null) {
			return;
		}
		if (!(this instanceof PopupWindow)) {
			showAtLocation(attachView, Gravity.BOTTOM, 0, 0);
		} else {
			VdsAgent.showAtLocation(this, attachView, Gravity.BOTTOM, 0, 0);
		}
		if (animated) {
			startEnterAnimation();
		}
	}

	public void showAtBottom(View attachView, boolean showMask) {
		if (isShowing()) {
			return;
		}
		if (attachView == null) {
			return;
		}

		dismissing = false;

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarMask.getLayoutParams();
		// The mask row takes the bottom bar's height when showMask is true and collapses to 0
		// otherwise.
		params.height = showMask ? DisplayUtils.getBottomBarHeight() : 0;
		statusBarMask.setLayoutParams(params);

		if (!(this instanceof PopupWindow)) {
			showAtLocation(attachView, Gravity.BOTTOM, 0, 0);
		} else {
			VdsAgent.showAtLocation(this, attachView, Gravity.BOTTOM, 0, 0);
		}
		if (animated) {
			startEnterAnimation();
		}
	}

	private void startEnterAnimation() {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		// Both animators split the colour 0x64000000 into channels and scale only alpha by the
		// animated value: at 0.5, alpha 0x64 (100) becomes 50.
		final int alpha = Color.alpha(0x64000000);
		final int red = Color.red(0x64000000);
		final int green = Color.green(0x64000000);
		final int blue = Color.blue(0x64000000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				int alphaValue = (int) (alpha * value);
				rootView.setBackgroundColor(Color.argb(alphaValue, red, green, blue));
				// Translation goes from the panel's full height at 0 to none at 1, so the panel
				// slides up from below; the height is read on every frame.
				layoutView.setTranslationY(layoutView.getHeight() * (1.0f - value));
			}
		});
		animator.start();
	}

	private void startExitAnimation() {
		ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
		final int alpha = Color.alpha(0x64000000);
		final int red = Color.red(0x64000000);
		final int green = Color.green(0x64000000);
		final int blue = Color.blue(0x64000000);
		// Captured once before the animation starts, so each frame of the slide uses the same
		// distance.
		final int height = layoutView.getHeight();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				int alphaValue = (int) (alpha * value);
				rootView.setBackgroundColor(Color.argb(alphaValue, red, green, blue));
				layoutView.setTranslationY(height * (1.0f - value));
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {

			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				// Android calls onAnimationEnd after a cancel; the flag stops that second call
				// from dismissing again.
				cancelled = true;
				// Calls the superclass dismiss directly, because this class's dismiss returns
				// early while dismissing is true.
				PopupListWindow.super.dismiss();
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (cancelled) {
					return;
				}
				PopupListWindow.super.dismiss();
			}
		});
		animator.start();
	}

	@Override
	public void dismiss() {
		// Calls made while an exit is already under way are ignored; the flag stays set until the
		// next show.
		if (dismissing) {
			return;
		}
		dismissing = true;
		if (animated) {
			startExitAnimation();
		} else {
			super.dismiss();
		}
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Handles AdapterView clicks the same way as the item views' own click handlers: notify
		// first, then dismiss.
		VdsAgent.onItemClick(this, parent, view, position, id);
		if (listener != null) {
			listener.onSelected(position);
		}
		dismiss();
	}

}
