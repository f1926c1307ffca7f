/*
 * Single callback that receives a view and its int status.
 */
package com.talvetra.momo.android.view.scrolllayout;

import android.view.View;

/**
 * 伸缩布局状态发生改变时的通知接口，当前状态由mStatus 指定
 * 
 */
public interface OnChangeListener {

	public void changeTo(View view, int mStatus);

}
