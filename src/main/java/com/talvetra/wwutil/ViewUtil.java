package com.talvetra.wwutil;

import android.view.View;
import android.view.ViewStub;

public class ViewUtil {

	/**
	 * inflate view from view stub
	 * 
	 * @param viewStub ViewStub
	 * @param key key id for tag in ViewStub
	 * @return View
	 */
	public static View inflateStub(ViewStub viewStub, int key) {
		View view = null;
		// A ViewStub leaves its parent on inflate, so a null parent means it was already inflated
		// and the view comes from the tag.
		if (viewStub.getParent() == null) {
			view = getStubedView(viewStub, key);
		} else {
			view = viewStub.inflate();
			// Stored under key so later calls find the view without inflating again.
			viewStub.setTag(key, view);
		}

		return view;
	}
	
	public static boolean isInflated(ViewStub viewStub){
		return viewStub != null && viewStub.getParent() == null;
	}

	/**
	 * get inflated view stored in ViewStub
	 * 
	 * @param viewStub ViewStub
	 * @param key key id for tag in ViewStub
	 * @return View
	 */
	public static View getStubedView(ViewStub viewStub, int key) {
		return (View) viewStub.getTag(key);
	}
}
