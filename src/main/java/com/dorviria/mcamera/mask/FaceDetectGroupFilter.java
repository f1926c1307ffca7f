/*
 * Abstract group filter for groups that receive face-processing state; each subclass must
 * implement setMMCVInfo.
 */
package com.dorviria.mcamera.mask;

import project.android.imageprocessing.filter.GroupFilter;
import unnamed.MMCVInfoReceiver;
import unnamed.VideoProcessState;

public abstract class FaceDetectGroupFilter extends GroupFilter implements MMCVInfoReceiver {

	public FaceDetectGroupFilter() {
		super();
		
	}
	
	@Override
	public abstract void setMMCVInfo(VideoProcessState state) ;
}
