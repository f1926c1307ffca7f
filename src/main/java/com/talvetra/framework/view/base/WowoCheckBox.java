/*
 * Image-based check box whose checked flag is mirrored into the view's selected state, so the
 * drawable set at construction can reflect the current state. A user click toggles the flag, plays
 * a scale bounce when it becomes checked or cancels a running one when it becomes unchecked, and
 * then reports the new state to the listener. Calling setChecked directly changes the state
 * without animation or a listener callback.
 */
package com.talvetra.framework.view.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.R;

import unnamed.ScaleInAnimator;

/**
 * checkbox
 */


public class WowoCheckBox extends ImageView {
    public interface OnCheckListener {
        void onCheckChanged(View v, boolean checked);
    }

    /**
     * Holds the bounce started by playAnimation so that stopAnimation and detaching can cancel it;
     * each playAnimation call replaces it with a new instance.
     */
    private ScaleInAnimator animator;

    public boolean checked = false;
    private OnCheckListener listener;

    public WowoCheckBox(Context context) {
        super(context);
        initView();
    }

    public WowoCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WowoCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public WowoCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView(){
        setImageResource(R.drawable.selector_icon_select);
        setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // The analytics agent is told about the click before the state changes, and the
                // listener then receives the already toggled value.
                VdsAgent.onClick(this, view);
                toggle();
                if(listener!=null){
                    listener.onCheckChanged(view, checked);
                }
            }
        });
    }

    public void toggle(){
        if(checked){
            setChecked(false);
            stopAnimation();
        }else{
            setChecked(true);
            playAnimation();
        }
    }

    public void playAnimation(){
        animator = new ScaleInAnimator();
        animator.setDuration(300);
        animator.getAnimatorSet().playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1.15f, 1f, 0.9f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1.15f, 1f, 0.9f, 1f));
        animator.startAnimatorSet();
    }

    public void stopAnimation(){
        if(animator != null && animator.isRunning()){
            // Only a running animator is cancelled and dropped; a finished one stays referenced
            // until the next playAnimation replaces it.
            animator.cancel();
            animator = null;
        }
    }

    @Override protected void onDetachedFromWindow() {
        // Cancelling on detach stops the animator from driving this view's scale after it has left
        // the window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    public boolean isChecked(){
        return checked;
    }

    public void setChecked(boolean checked){
        this.checked = checked;

        setSelected(checked);
    }

    public void setOnCheckListener(OnCheckListener onCheckListener){
        this.listener = onCheckListener;
    }
}
