/*
 * Chains a list of FaceDetectFilters in list order into one group, then forwards face-processing
 * state to every filter in the list.
 */
package com.dorviria.mcamera.mask;

import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GroupFilter;
import unnamed.VideoProcessState;

public class FaceAdjustFilterGroup extends GroupFilter {

	private List<FaceDetectFilter> faceFilters;
	private BasicFilter endFilter;
	
	public FaceAdjustFilterGroup(List<FaceDetectFilter> subFilters) {
		super();

		// With an empty list nothing is registered and endFilter stays null, but the list is still
		// stored, so setMMCVInfo loops over nothing.
		if (subFilters.size() > 0) {
			FaceDetectFilter start = subFilters.get(0);
			FaceDetectFilter end = subFilters.get(subFilters.size() - 1);

			registerInitialFilter(start);
			
			// parent link
			FaceDetectFilter prev = null;
			int i=0;
			for (;i <= subFilters.size() - 1;i++) {
				FaceDetectFilter cur = subFilters.get(i);
				// Clearing targets first means each filter's only output becomes the next filter
				// in this chain.
				cur.clearTarget();
				
				if (prev != null) {
					prev.addTarget(subFilters.get(i));
					subFilters.get(i).parentFilter = prev;
				}
				
				// The first filter is registered as initial and the last as terminal, so only
				// strictly middle ones are registered here; with one element the same filter is
				// both initial and terminal.
				if (i > 0 && i < subFilters.size() - 1) {
					registerFilter(cur); // middle
				}
				
				prev = subFilters.get(i);
			}
			
			// last filter forwards to the group's output
			end.addTarget(this);
			registerTerminalFilter(end);
			endFilter = end;
		}
		
		this.faceFilters = subFilters;
	}
	
	/**
	 * Forwards the state to every filter under the group lock, so delivery is not interleaved with
	 * other locked work on this group.
	 */
	public void setMMCVInfo(VideoProcessState state){
		synchronized (getLockObject()) {
			FaceDetectFilter filter;
			for (FaceDetectFilter item : faceFilters) {
				filter = item;
				filter.setMMCVInfo(state);
			}
	    }
	}
}
