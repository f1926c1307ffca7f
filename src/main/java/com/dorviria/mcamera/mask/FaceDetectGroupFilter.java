package com.dorviria.mcamera.mask;

import unnamed.FilterGroup;
import unnamed.MMCVInfoReceiver;
import unnamed.VideoProcessState;

/**
 * Base for filter groups that need face-detection state; subclasses must forward it.
 */
public abstract class FaceDetectGroupFilter extends FilterGroup implements MMCVInfoReceiver {

	public FaceDetectGroupFilter() {
		super();
		
	}
	
	@Override
	public abstract void setMMCVInfo(VideoProcessState state) ;
}
