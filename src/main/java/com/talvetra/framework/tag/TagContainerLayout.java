/*
 * Transparent FrameLayout implementing TagContainerCallback. Of the callback setters, only
 * setTagRotation stores anything, and calculateRect uses that rotation to stretch a bounds
 * rectangle. layoutTags and measureTags delegate to private applyLayout and applyMeasure, and
 * setVisibility writes a debug log after each change.
 */
package com.talvetra.framework.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserTagBean;

import java.util.List;

import unnamed.LogUtils;

public class TagContainerLayout extends FrameLayout implements TagContainerCallback {
    private LottieAnimationView lottieView;

    private Context context;

    /**
     * Degrees, matched exactly against 0, 90, 180 and 270 in calculateRect.
     */
    private int tagRotation;

    private boolean enabled;

    public TagContainerLayout(@NonNull Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void layoutTags(int l, int t, int r, int b) {
        applyLayout(l, t, r, b);
    }

    @Override
    public void measureTags(int l, int t, int r, int b) {
        applyMeasure(l, t, r, b);
    }

    private void applyMeasure(int l, int t, int r, int b) {

    }

    private void applyLayout(int l, int top, int r, int bottom) {

    }

    /**
     * Extends one edge by 40% of the matching size. At 0 the top moves up, at 180 the bottom moves
     * down, at 90 the left moves left, at 270 the right moves right, and any other value leaves
     * the rectangle as given. Example: rotation 0, t=100, b=200 gives t = 100 - 100*0.4 = 60, so
     * Rect(l, 60, r, 200). The int cast truncates fractions.
     */
    public Rect calculateRect(int l, int t, int r, int b) {
        if (tagRotation == 0) {
            t = (int) (t - (b - t) * 0.4);
        } else if (tagRotation == 180) {
            b = (int) (b + (b - t) * 0.4);
        } else if (tagRotation == 90) {
            l = (int) (l - (r - l) * 0.4);
        } else if (tagRotation == 270) {
            r = (int) (r + (r - l) * 0.4);
        }

        return new Rect(l, t, r, b);
    }

    @Override
    public void setTags(List<TagBean> tags) {

    }

    @Override
    public void setTagRotation(int tagRotation) {
        this.tagRotation = tagRotation;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        LogUtils.logDebug("改变了可见性");
    }

    @Override
    public void setUserId(long userId) {

    }

    @Override
    public void setUserTag(UserTagBean tag) {

    }

    @Override
    public void setTagText(String tagText) {

    }
}
