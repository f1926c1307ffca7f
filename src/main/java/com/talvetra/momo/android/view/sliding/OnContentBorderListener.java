/*
 * Four no-argument callbacks, by their names for content sliding, reaching top or bottom, and
 * touch release.
 */
package com.talvetra.momo.android.view.sliding;

public interface OnContentBorderListener {

	public void onContentSliding();
	public void onContentReachTop();
	public void onContentReachBottom();
	public void onContentActionUp();
}
