/*
 * Holds one recorded time range with a rate ratio, clamping bad inputs in the constructor.
 */
package com.core.glcore.config;

public class Section {

	//存储录制任务对于的视频时间范围
	public long mStartPts = 0;
	public long mEndPts = 0;
	
	public float mRatio = 1.0f;
	
	/**
	 * (-5, -1, -2f) yields 0, 0, 1.0; a ratio of exactly 0 is kept.
	 */
	public Section(long startPts, long endPts, float ratio) {
		if(startPts < 0) {
			mStartPts = 0;
		} else {
			mStartPts = startPts;
		}
		
		if(endPts < mStartPts) {
			mEndPts = mStartPts;
		} else {
			mEndPts = endPts;
		}
		
		if(ratio < 0.0f) {
			mRatio = 1.0f;
		} else {
			mRatio = ratio;
		}
		
	}
}
