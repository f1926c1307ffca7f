/*
 * Draws each ScrollLayout child near the scroll offset with a 3D flip, using
 * android.graphics.Camera to rotate it about the edge it shares with its neighbour by an angle
 * proportional to its scroll distance. typeDrawing 0 rotates about X and 1 rotates about Y; any
 * other value draws nothing. degreePerStep comes from the constructor or the FlipLikeRotateBoxAttr
 * styleable and must lie strictly between 0 and 180. One Camera and one Matrix are reused for
 * every draw.
 */
package com.talvetra.momo.android.view.scrolllayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.momo.android.R;

public class FlipRotateDrawer implements ChildDrawer {

    /**
     * Rotation applied when a child is a whole child size from the scroll offset; defaults to 90.
     */
    private float degreePerStep = 90;

    private Camera camera;

    private Matrix matrix;

    public FlipRotateDrawer(float degree){
        this.degreePerStep = degree;
        validateDegree();
        initTools();
    }



    public FlipRotateDrawer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (context != null && attrs != null) {
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlipLikeRotateBoxAttr, defStyleAttr, defStyleRes);
            readAttributes(array);


        }
        // Runs after the attributes are read, so an out-of-range attribute value also throws here.
        validateDegree();
        initTools();
    }

    private void readAttributes(TypedArray array) {
        if (array != null) {
            degreePerStep = array.getFloat(R.styleable.FlipLikeRotateBoxAttr_flrb_each_degree, degreePerStep);
            array.recycle();
        }
    }

    private void initTools() {
        camera = new Camera();
        matrix = new Matrix();
    }

    private void validateDegree() {
        if (degreePerStep <= 0 || degreePerStep >= 180) {
            throw new IllegalArgumentException("degree must be greater than 0 and less than 180.");
        }
    }

    private int childWidth;
    private int childHeight;


    @Override
    public void draw(ScrollLayout sv, View childView, Canvas canvas, int typeDrawing, int position, long drawTime) {
        if (sv.getChildWdith() != 0) {
            childWidth = sv.getChildWdith();
        }
        if (sv.getChildHeight() != 0) {
            childHeight = sv.getChildHeight();
        }
        if (childView == null || childView.getVisibility() == View.GONE) {
            return;
        }
        switch (typeDrawing) {
            case 0: // vertical
                int m = childHeight * position;
                int screenY = sv.getScrollY();

                if (screenY + childHeight < m) {
                    return;
                }

                if (m < screenY - childHeight) {
                    return;
                }

                // The vertical flip's pivot is the horizontal middle of the child; the integer
                // division drops any odd pixel.
                float centerClipX = childWidth / 2;
                // Pivot edge: once the offset passes the child's start, this is its bottom edge m
                // + childHeight; otherwise it is its top edge m. Example: childHeight 100, m 200
                // and screenY 250 give 300.
                float clipY = (screenY > m ? m + childHeight : m);

                float pivotX = centerClipX + sv.getPaddingLeft();
                float pivotY = clipY + sv.getPaddingTop();

                float distance = screenY - m;


                // Ranges from -1 to 1 after the checks above; e.g. a distance of 50 over 100 gives
                // 0.5, which is 45 degrees with the default 90.
                float percent = (distance / childHeight);

                float degreeXPrePixel = degreePerStep * percent;

                // With degreePerStep above 90 the angle can pass edge-on, and such a child is left
                // undrawn.
                if (degreeXPrePixel > 90 || degreeXPrePixel < -90) {
                    break;
                }

                // canvas.save and restore keep this rotation from applying to the children drawn
                // after it.
                canvas.save();

                camera.save();

                matrix.reset();

                camera.rotateX(degreeXPrePixel);

                camera.getMatrix(matrix);

                camera.restore();

                // Translating to the pivot before the rotation and back after it makes the Camera
                // rotation turn about the pivot instead of the canvas origin.
                matrix.preTranslate(-pivotX, -pivotY);
                matrix.postTranslate(pivotX, pivotY);

                canvas.concat(matrix);

                sv.drawChild(canvas, childView, drawTime);

                canvas.restore();

                break;
            case 1: // horizontal
                int m1 = childWidth * position;
                int screenX = sv.getScrollX();

                if (screenX + childWidth < m1) {
                    return;
                }

                if (m1 < screenX - childWidth) {
                    return;
                }


                float clipX = (screenX > m1 ? m1 + childWidth : m1);

                float centerClipY = childHeight / 2;

                pivotX = clipX + sv.getPaddingLeft();
                pivotY = centerClipY + sv.getPaddingTop();

                distance = screenX - m1;


                percent = (distance / childWidth);

                degreeXPrePixel = degreePerStep * percent;

                if (degreeXPrePixel > 90 || degreeXPrePixel < -90) {
                    break;
                }

                canvas.save();

                camera.save();

                matrix.reset();

                // The Y rotation takes the negated angle, unlike the X rotation in the vertical
                // case.
                camera.rotateY(-degreeXPrePixel);


                camera.getMatrix(matrix);

                camera.restore();

                matrix.preTranslate(-pivotX, -pivotY);
                matrix.postTranslate(pivotX, pivotY);

                canvas.concat(matrix);

                sv.drawChild(canvas, childView, drawTime);

                canvas.restore();
                break;
            default:
                break;
        }
    }




}
