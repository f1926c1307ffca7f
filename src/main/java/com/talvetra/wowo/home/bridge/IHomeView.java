/*
 * What the home screen exposes to its controller: recording progress and result, zoom updates,
 * fragment display and foreground state.
 */
package com.talvetra.wowo.home.bridge;

import android.os.Bundle;

import com.talvetra.framework.base.MvpView;

public interface IHomeView extends MvpView {

    void onFinishingProgress(int percent);

    void setSignUpOrScan();

    void onRecordFinish(boolean hasGesture,String video);

    void inflaterFragment(Bundle bundle);

    void updateZoomCameraView(int action);

    boolean isForeground();
}
