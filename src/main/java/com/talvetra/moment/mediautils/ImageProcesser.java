/*
 * Base for frame processors: setImageInfo records size and format, subclasses take frames in
 * processVideoFrame and free resources in release.
 */
package com.talvetra.moment.mediautils;

import java.nio.Buffer;

public abstract class ImageProcesser {
	
	private int mWidth = 0;
	private int mHeight = 0;
	private int mPixFormat = 0;
	
	public ImageProcesser(){
	}
	
	public void setImageInfo(int w, int h, int format){
		mWidth = w;
		mHeight = h;
		mPixFormat = format;
	}
	
	public abstract void processVideoFrame(Buffer videoFrame, int offset, long pts);
	
	protected boolean reset(){
		return true;
	}
	
	public abstract void release();
}
