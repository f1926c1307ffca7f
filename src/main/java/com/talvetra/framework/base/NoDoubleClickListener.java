/*
 * Drops any click within 1000 ms of the last accepted one; subclasses implement onNoDoubleClick
 * instead of onClick.
 */
package com.talvetra.framework.base;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;

//防双击
public abstract class NoDoubleClickListener implements View.OnClickListener {

	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;

	public abstract void onNoDoubleClick(View v);

	@Override
	@Instrumented
	public void onClick(View v) {
		// Runs before the time check, so VdsAgent sees every click, including dropped ones.
		VdsAgent.onClick(this, v);
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// The gap must be strictly greater than 1000 ms: clicks at 0 ms and 1000 ms let only the
		// first through, while a click at 1001 ms passes.
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onNoDoubleClick(v);
			return;
		}
	}
}
