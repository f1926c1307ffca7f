/*
 * Shows a bottom-anchored popup with camera, photo and cancel choices and reports the choice to a
 * PhotoSelectListener. The constructor inflates the layout, sizes the window to full width and
 * content height, then calls init to wire the three buttons. show(anchor) displays the popup at
 * the bottom of the anchor's window; the camera and photo buttons dismiss it after their callback,
 * and cancel only dismisses.
 */
package com.talvetra.wowo.login.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.momo.android.view.popupWindow.CommonPopupWindow;
import com.talvetra.wowo.login.R;
import com.talvetra.wwutil.UIUtils;

public class SelectPhotoPopWindow extends CommonPopupWindow {

    public interface PhotoSelectListener {
        void selectCamera();
        void selectPhoto();
    }

    private View mContentView;

    private View mCamera, mPhoto, mCancle;
    private PhotoSelectListener mListener;

    public SelectPhotoPopWindow(Context context, PhotoSelectListener listener) {
        super(context);
        // Inflated with a null parent, so the root view's own layout params are dropped and the
        // size comes from setWidth and setHeight below.
        mContentView = LayoutInflater.from(context).inflate(R.layout.wowo_layout_photo_select, null);
        mListener = listener;
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setType(2);
        setAnimationStyle(R.style.PopupAnimation);
        // init has to run after mContentView is inflated, because it looks the buttons up inside
        // that view.
        init();
    }

    private void init() {
        mCamera = UIUtils.findView(mContentView, R.id.open_camera);
        mPhoto = UIUtils.findView(mContentView, R.id.select_photo);
        mCancle = UIUtils.findView(mContentView, R.id.cancle_tv);
        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A null listener is allowed; the click then only closes the popup.
                if(mListener != null){
                    mListener.selectCamera();
                }
                dismiss();
            }
        });
        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(mListener != null){
                    mListener.selectPhoto();
                }
                dismiss();
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismiss();
            }
        });
    }

    /**
     * Does nothing when the popup is already showing or the anchor is null, so a second call while
     * it is visible is ignored.
     */
    public void show(View anchor){
        if(!isShowing() && anchor != null){
            // Both branches place the popup at the bottom edge with zero offsets; the VdsAgent
            // branch passes the window, anchor and position to that agent's showAtLocation.
            if (!(this instanceof PopupWindow)) {
                showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            } else {
                VdsAgent.showAtLocation(this, anchor, Gravity.BOTTOM, 0, 0);
            }
        }
    }
}
