/*
 * Tilts a view about the X axis with a 3D camera, moving the angle from startDegree to endDegree;
 * the default goes from 90, edge-on, to 0, flat.
 */
package com.talvetra.momo.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class StandUpAnimation extends Animation {
	private Camera camera;
	private float startDegree;

	private float endDegree;
	private int height;

	public StandUpAnimation(int height) {
		this(height, 90f, 0f);
	}

	public StandUpAnimation(int height, float startDegree, float endDegree) {
		camera = new Camera();
		this.height = height;
		this.startDegree = startDegree;
		this.endDegree = endDegree;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {

		// Saving and restoring keeps each frame's rotation from adding onto the last.
		camera.save();

		// from startDegree to endDegree
		float degree = startDegree + (endDegree - startDegree)
				* interpolatedTime;
		camera.rotateX(degree);
		Matrix matrix = t.getMatrix();
		camera.getMatrix(matrix);

		// Translating by -height before and +height after moves the rotation axis to the
		// horizontal line at y = height.
		matrix.preTranslate(0, -height);
		matrix.postTranslate(0, height);
		camera.restore();
	}

}
