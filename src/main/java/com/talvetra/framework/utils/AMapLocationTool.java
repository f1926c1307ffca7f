/*
 * Requests a one-shot device location and uploads it. location() checks for fine or coarse
 * location permission, replaces the current AMap client with a fresh one, configures and starts
 * it, and schedules stop() five seconds later on the main thread. The shared listener takes a fix
 * whose error code is 0, saves the coordinates through ObjectBoxUtils, posts them to the
 * cold-launch settings endpoint and stops the client.
 */
package com.talvetra.framework.utils;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.utils.permission.PermissionUtil;
import com.talvetra.wwutil.app.AppContext;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.request.PostRequest;

public class AMapLocationTool {
    private static String TAG = "AMAP";

    private AMapLocationClient mLocationClient;
    private MyLocationListenner myListener;
    private static volatile AMapLocationTool locationTool;
    /**
     * Bound to the main looper, so the delayed stop runs on the main thread whichever thread calls
     * location().
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean isStart = false;

    private AMapLocationTool() {
        myListener = new MyLocationListenner();
        mLocationClient = new AMapLocationClient(WowoKit.getApp());
    }

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls get the
     * same object.
     */
    public static synchronized AMapLocationTool getInstance() {
        if (locationTool == null) {
            locationTool = new AMapLocationTool();
        }
        return locationTool;
    }

    public synchronized void location() {
        // Without either location permission the method does nothing: no client is replaced and no
        // stop is scheduled.
        if (PermissionUtil.getInstance().checkSelfPermission(AppContext.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionUtil.getInstance().checkSelfPermission(AppContext.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // The previous client is unregistered and destroyed before a new one is made, so the
            // shared listener stays registered on only the current client.
            if (mLocationClient != null) {
                mLocationClient.unRegisterLocationListener(myListener);
                mLocationClient.onDestroy();
            }
            mLocationClient = new AMapLocationClient(WowoKit.getApp());
            mLocationClient.setLocationListener(myListener);

            // Options are applied before startLocation so the first request already uses high
            // accuracy and address lookup.
            setLocationOption();

            mLocationClient.startLocation();
            isStart = true;

            // stop locating after 5 seconds
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AMapLocationTool.this.stop();
                }
            }, 5 * 1000);
        }
    }

    /**
     * 设置定位参数
     */
    private void setLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        mLocationClient.setLocationOption(option);
    }

    /**
     * Unregisters before stopping so no further fix reaches the listener; the client itself is
     * kept and only destroyed by the next location() call.
     */
    public void stop() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stopLocation();
        }
    }

    private class MyLocationListenner implements AMapLocationListener {


        @Override
        public void onLocationChanged(AMapLocation location) {
            VdsAgent.onLocationChanged(this, location);
            // Only error code 0 counts as a fix; other results are ignored and the client keeps
            // running until the timed stop.
            if (location.getErrorCode() == 0) {
                // Longitude is passed before latitude here.
                ObjectBoxUtils.setLocation(location.getLongitude(), location.getLatitude());
                ((PostRequest) BaseRetrofitHttp.post("/v1/setting/config/userColdLaunch")
                        .baseUrl(HttpConstant.getBaseUrl())
                        .params("lat", "" + location.getLatitude())
                        .params("lng", "" + location.getLongitude()))
                        .execute(new SimpleApiResult<String>() {
                            @Override
                            public void onSuccess(String myJoinGroupApiModel) {
                            }

                            @Override
                            public void onError(ApiException e) {
                            }
                        }.getCallBack());
                AMapLocationTool.this.stop();
            }
        }
    }

}
