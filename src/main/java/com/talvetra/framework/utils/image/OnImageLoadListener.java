/*
 * Callback reporting an image load's result: the Bitmap, or the exception raised.
 */
package com.talvetra.framework.utils.image;

import android.graphics.Bitmap;

/**
 *
 * 图片加载结果回调
 * 
 *
 */
public interface OnImageLoadListener {
	public void onLoadFinish(Bitmap bitmap); 
	public void onLoadFailed(Exception e); 
}
