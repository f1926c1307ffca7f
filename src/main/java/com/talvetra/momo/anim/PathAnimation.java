/*
 * Moves a view along a Path as a tween Animation. Each frame finds the point at the current
 * fraction of the path's length and translates the view there, with coordinates multiplied by
 * scale. When ahead is set, it first rotates the view about its centre to follow the tangent.
 */
package com.talvetra.momo.anim;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PathAnimation extends Animation {
  	private PathMeasure pathMeasure;
  	private float pathLength;
  	/**要进行动画的路径*/
  	private Path mPath;
  	/**当前的位置*/
  	private float[] pos; 
  	/** 当前的角度 */
  	private float[] tangent;  
  	private float scale = 1.0f;
  	private int viewWidth;
  	private int viewHeight;
  	private boolean ahead = false;
  	public PathAnimation(Path path){
  		this(path,1.0f);
  	}
  	
  	public PathAnimation(Path path,float scale){
  		this(path,scale,false,0,0);
  	}
  	
  	public PathAnimation(Path path,float scale,boolean ahead,int viewWidth,int viewHeight){
  		mPath = path;
  		this.scale = scale;
  		pathMeasure = new PathMeasure(mPath, false);
  		pos = new float[2];
	    tangent = new float[2];
	    pathLength = pathMeasure.getLength();
	    
	    this.viewWidth = viewWidth;
	    this.viewHeight = viewHeight;
	    this.ahead = ahead;
  	}
  	@Override
  	protected void applyTransformation(float interpolatedTime, Transformation t) {
  		// Distance along the path is length times interpolated time: a 200-unit path at 0.25
  		// samples the point 50 units in.
  		pathMeasure.getPosTan(pathLength * interpolatedTime, pos, tangent);
  		Matrix matrix = t.getMatrix();
		if(ahead){
			//增加补间动画运动方向
			matrix.setRotate(caculateDegree(), viewWidth >> 1, viewHeight >> 1);
		}
  		// The translation is post-applied, so any rotation happens about the view's centre before
  		// the move.
  		matrix.postTranslate(pos[0] * scale, pos[1] * scale);
  	}
  	
  	/**
	 * 计算角度;
	 *
	 * @return
	 */

	private float caculateDegree()
	{
		// A tangent of (0, 1), pointing down the screen, gives 90 degrees.
		float x = tangent[0];
		float y = tangent[1];

        double radian = Math.atan2(y, x);
        return (float) Math.toDegrees(radian);
	}
}
