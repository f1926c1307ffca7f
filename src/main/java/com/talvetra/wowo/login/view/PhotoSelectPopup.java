/*
 * Bottom popup offering camera, gallery or cancel. Each button dismisses the popup; camera and
 * gallery first call the matching PhotoSelectListener method, which LayoutInputUserAvatar
 * implements to start the activity. The content fills the width, wraps its height and uses the
 * popup animation style.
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
import com.talvetra.wowo.login.R;
import com.talvetra.wwutil.DisplayUtils;

import unnamed.FloatLayerPopup;

public class PhotoSelectPopup extends FloatLayerPopup {

    private View contentView;
    private View openCameraView;
    private View selectPhotoView;
    private View cancelView;

    private PhotoSelectListener listener;

    /**
     * The listener may be null, in which case the camera and gallery buttons only dismiss.
     */
    public PhotoSelectPopup(Context context, PhotoSelectListener listener){
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.wowo_layout_photo_select, null);
        this.listener = listener;

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setMode(2);
        setAnimationStyle(R.style.PopupAnimation);

        initViews();
    }

    private void initViews() {
        openCameraView = DisplayUtils.findViewById(contentView, R.id.open_camera);
        selectPhotoView = DisplayUtils.findViewById(contentView, R.id.select_photo);
        cancelView = DisplayUtils.findViewById(contentView, R.id.cancle_tv);

        openCameraView.setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener runs before dismiss, so the activity is requested while the popup
                // is still showing.
                if (listener != null) {
                    listener.openCamera();
                }
                dismiss();
            }
        });

        selectPhotoView.setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.openGallery();
                }
                dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    public void showAt(View v) {
        // A null anchor or a popup that is already showing is ignored, so repeated taps don't show
        // it twice. It is anchored to the bottom of the window with no offset.
        if (isShowing() || v == null) {
            return;
        }
        // When this is a PopupWindow, showing goes through VdsAgent.showAtLocation; otherwise it
        // calls showAtLocation directly.
        if (!(this instanceof PopupWindow)) {
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            VdsAgent.showAtLocation(this, v, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Callbacks for the two photo sources. Cancel has no callback.
     */
    public interface PhotoSelectListener{
        void openCamera();
        void openGallery();
    }
}
