package com.talvetra.moment.gpufilter;

import project.android.imageprocessing.output.GLTextureInputRenderer;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * The root of a filter graph whose frames are already in a texture drawn elsewhere: each draw
 * hands that texture on to the targets without drawing it again.
 */
public class FrameBufferContainer extends GLTextureOutputRenderer {
	private int inputTextureId;

	public void setInputTextureId(int textureId) {
		inputTextureId = textureId;
	}

	@Override
	public void onDrawFrame() {
		if (inputTextureId == 0) {
			return;
		}
		for (GLTextureInputRenderer target : getTargets()) {
			target.newTextureReady(inputTextureId, this, true);
		}
	}
}
