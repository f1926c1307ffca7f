/*
 * Computes a width and height that keep a fixed width-to-height ratio inside the limits of two
 * View.MeasureSpec values, and stores them to be read later. Callers run a measure overload first.
 * The getters throw until one has run, and each call overwrites the previous result.
 */
package unnamed;

import android.view.View;

/**
 * 等比例测量帮助类
 *
 */
public class AspectRatioMeasurer {
    /**
     * Read as width over height: every branch below uses width = height * aspectRatio.
     */
    private double aspectRatio;		//保存宽高比
    private Integer measuredWidth = null;		//保存测量宽度的实例变量
    private Integer measuredHeight = null;		//保存测量高度的实例变量

    public AspectRatioMeasurer(double aspectRatio) {
        this.aspectRatio = aspectRatio;		//初始化宽高比
    }

    /**
     * 根据设定的宽高比测量宽高
     * @param widthMeasureSpec 外界指定的宽度
     * @param heightMeasureSpec 外界指定的高度
     */
    public void measure(int widthMeasureSpec,
                        int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec, aspectRatio);
    }

    /**
     * @param widthMeasureSpec 外界指定的宽度
     * @param heightMeasureSpec 外界指定的高度
     * @param aspectRatio 宽高比
     */
    public void measure(int widthMeasureSpec,
                        int heightMeasureSpec , double aspectRatio) {
        int widthSpecSize;
        //获取传入进来的宽度测量模式
        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        
        // An unspecified mode puts no limit on this side, so its size becomes Integer.MAX_VALUE
        // and the other side decides the result in the min and compare steps below.
        if (widthSpecMode == View.MeasureSpec.UNSPECIFIED) {
            widthSpecSize = Integer.MAX_VALUE;
        } else {
            widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        }
        
        //获取传入进来的高度测量模式
        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize;
        if (heightSpecMode == View.MeasureSpec.UNSPECIFIED) {
            heightSpecSize = Integer.MAX_VALUE;
        } else {
            heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
        }
        
        //判断宽高为精准宽高则直接使用
        if (heightSpecMode == View.MeasureSpec.EXACTLY && widthSpecMode == View.MeasureSpec.EXACTLY) {
            measuredWidth = widthSpecSize;
            measuredHeight = heightSpecSize;
        } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
            // Height is fixed. Width is the ratio-derived width unless the width limit is smaller,
            // and height is then derived again from that width. Example: height exactly 200, width
            // at most 250 and ratio 1.5 give width min(250, 300) = 250 and height 166.
            measuredWidth = (int) Math.min(widthSpecSize, heightSpecSize * aspectRatio);
            measuredHeight = (int) (measuredWidth / aspectRatio);
        } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
            // Width is fixed, mirroring the branch above. Example: width exactly 300, height at
            // most 500 and ratio 1.5 give height min(500, 200) = 200 and width 300.
            measuredHeight = (int) Math.min(heightSpecSize, widthSpecSize / aspectRatio);
            measuredWidth = (int) (measuredHeight * aspectRatio);
        } else {
            // Neither side is exact, so whichever limit is tighter for this ratio wins. Example:
            // limits of 400 by 200 at ratio 1.5 give 400 > 300, so height is 200 and width is 300.
            if (widthSpecSize > heightSpecSize * aspectRatio) {
                measuredHeight = heightSpecSize;
                measuredWidth = (int) (measuredHeight * aspectRatio);    
            } else {
                measuredWidth = widthSpecSize;
                measuredHeight = (int) (measuredWidth / aspectRatio);
            }
        }
    }

    /**
     * 获取测量后的宽度值
     * @return 保存测量宽度的实例变量
     */
    public int getMeasuredWidth() {
        // Null means no measure overload has run on this instance yet.
        if (measuredWidth == null) {
            throw new IllegalStateException(
                    "You need to run measure() before trying to get measured dimensions");
        }
        return measuredWidth;
    }

    /**
     * 获取测量后的高度值
     * @return 保存测量高度的实例变量
     */
    public int getMeasuredHeight() {
        if (measuredHeight == null) {
            throw new IllegalStateException(
                    "You need to run measure() before trying to get measured dimensions");
        }
        return measuredHeight;
    }
}
