/*
 * A singleton that takes one high-accuracy location fix with the AMap client. It stores the
 * coordinates through ObjectBoxUtils.setLocation and sends them to
 * "/v1/setting/config/userColdLaunch" along with the common params. startLocation tears down the
 * previous client, builds and starts a new one, and posts stopLocation to the main looper after
 * five seconds. A run therefore ends at the first successful fix or at the timeout, and both paths
 * call stopLocation on the same client.
 */
package com.talvetra.framework.utils;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.WowoUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.exception.ApiException;

import unnamed.ApiClient;
import unnamed.ApiRequest;
import unnamed.BaseApiRequest;
import unnamed.RequestParams;

public class LocationHelper {
    private static volatile LocationHelper instance;

    /**
     * Replaced on every startLocation. The client made in the constructor is destroyed by the
     * first start without ever being started.
     */
    private AMapLocationClient locationClient = null;
    private static String providerName = "AMAP";

    private LocationCallback locationListener = new LocationCallback();
    /**
     * Bound to the main looper, so the timeout runs on the main thread whatever thread called
     * startLocation.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean locating = false;

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }


    /**
     * Runs stopLocation first to release the previous client before a new one is created.
     */
    public synchronized void startLocation() {
        stopLocation();
        locationClient = new AMapLocationClient(WowoUtils.getWowoApplication());
        locationClient.setLocationListener(locationListener);
        configureOption();
        locationClient.startLocation();
        locating = true;
        // Posted runnables are never removed, so an earlier timer also stops a client that a later
        // startLocation created within five seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopLocation();
            }
        }, 1000 * 5);
    }

    private void configureOption() {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // Must run after the client is created and before startLocation is called on it.
        locationClient.setLocationOption(mLocationOption);
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    private LocationHelper() {
        locationClient = new AMapLocationClient(WowoUtils.getWowoApplication());
    }

    private class LocationCallback implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            VdsAgent.onLocationChanged(this, location);
            // A non-zero error code means the fix failed. It is ignored, and the client keeps
            // running until the timeout.
            if (location.getErrorCode() != 0) {
                return;
            }
            // Longitude is passed first, then latitude.
            ObjectBoxUtils.setLocation(location.getLongitude(), location.getLatitude());
            ((ApiRequest) ApiClient.newRequest("/v1/setting/config/userColdLaunch")
                    .params(RequestParams.commonParams())
                    .param("lat", location.getLatitude() + "")
                    .param("lng", location.getLongitude() + "")).execute(new BaseApiRequest<String>() {
                // The server response and any error are ignored.
                @Override
                public void onSuccess(String data) {

                }

                @Override
                public void onError(ApiException error) {

                }
            }.toObserver());
            // Stops after the first successful fix.
            stopLocation();
        }
    }

}
