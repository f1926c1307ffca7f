package com.talvetra.momo.android.view.sliding;

/**
 * 滑动内容信息接口
 */
public interface SlidingContentHelpInterface {

	/**
	 * 设置内容边界监听器
	 */
	public void setOnBorderListener(OnContentBorderListener listener);
}
