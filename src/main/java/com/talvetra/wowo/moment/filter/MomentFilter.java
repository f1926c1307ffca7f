/*
 * Wraps a pass-through NormalFilter that can feed a SkinSmoothingFilter, and the last stage of
 * that chain sends its output to this group. addSkinFilter and removeSkinFilter rewire the chain
 * while holding the group's lock, and each does nothing when the smoothing stage is already in the
 * wanted state.
 */
package com.talvetra.wowo.moment.filter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.NormalFilter;
import project.android.imageprocessing.filter.skin.SkinSmoothingFilter;

public class MomentFilter extends GroupFilter{

	NormalFilter mNormalFilter = new NormalFilter();
	SkinSmoothingFilter mSkinSmoothingFilter;
	
	public MomentFilter(boolean isSkinFilter){
		registerInitialFilter(mNormalFilter);
		if(isSkinFilter)
		{
			mSkinSmoothingFilter = new SkinSmoothingFilter();
			mNormalFilter.addTarget(mSkinSmoothingFilter);
			mSkinSmoothingFilter.addTarget(this);
			registerFilter(mSkinSmoothingFilter);
			registerTerminalFilter(mSkinSmoothingFilter);
		}else {
			registerTerminalFilter(mNormalFilter);
			mNormalFilter.addTarget(this);
		}
	}
	
	public void addSkinFilter(){
		synchronized (getLockObject()) {
			if(mSkinSmoothingFilter == null)
			{
				mSkinSmoothingFilter = new SkinSmoothingFilter();
				// The normal filter stops being the terminal before the smoothing stage is linked
				// in after it, so only one stage feeds the group's output.
				removeTerminalFilter(mNormalFilter);
				mNormalFilter.removeTarget(this);
				registerFilter(mSkinSmoothingFilter);
				mNormalFilter.addTarget(mSkinSmoothingFilter);
				mSkinSmoothingFilter.addTarget(this);
				registerTerminalFilter(mSkinSmoothingFilter);
			}
		}
	}
	
	public void removeSkinFilter(){
		synchronized (getLockObject()) {
			if(mSkinSmoothingFilter != null)
			{
				removeTerminalFilter(mSkinSmoothingFilter);
				mSkinSmoothingFilter.removeTarget(this);
				mNormalFilter.removeTarget(mSkinSmoothingFilter);
				registerTerminalFilter(mNormalFilter);
				mNormalFilter.addTarget(this);
				// The removed stage is destroyed here, so a later addSkinFilter creates a new one.
				mSkinSmoothingFilter.destroy();
				mSkinSmoothingFilter = null;
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		if (mSkinSmoothingFilter != null) {
			mSkinSmoothingFilter.destroy();
		}
	}
	
	public void setSmoothLevel(float level){
		// Ignored while smoothing is off.
		if(mSkinSmoothingFilter != null)
			mSkinSmoothingFilter.setSmoothLevel(level);
	}

}
