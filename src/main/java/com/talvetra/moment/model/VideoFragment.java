/*
 * Serializable holder for one recorded clip's file path, name and duration; until the setters run,
 * path and name stay null and duration stays zero.
 */
package com.talvetra.moment.model;

import java.io.Serializable;

public class VideoFragment implements Serializable{
	private String videoPath = null;
	private String fragmentName = null;
	private long fragmentDuration = 0;

	public String getVideoPath() {
		return videoPath;
	}
	public void setVideoPath(String path) {
		videoPath = path;
	}
	public String getFragmentName() {
		return fragmentName;
	}
	public void setFragmentName(String fragmentName) {
		this.fragmentName = fragmentName;
	}
	public long getDuration() {
		return fragmentDuration;
	}
	public void setDuration(long fragmentLength) {
		this.fragmentDuration = fragmentLength;
	}
}
