package com.talvetra.framework.utils;

import static com.talvetra.wowo.setting.SettingActivityTest.signUp;
import static com.talvetra.wowo.setting.SettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.stubserver.ApiStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * J27: at a cold start the home screen starts LocationHelper; the first fix the location SDK
 * reports is kept locally and reported to the server (userColdLaunch).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class LocationHelperTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        LocationHelper.getInstance().stopLocation();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        ObjectBoxUtils.close();
    }

    @Test
    public void theFirstFixIsKeptAndReportedToTheServer() throws Exception {
        final String me = signUp(server, "13900000031", "Hal", 0);
        LocationHelper helper = LocationHelper.getInstance();
        helper.startLocation();

        // the location SDK (a device) hands its fix to the listener the helper registered
        Field field = LocationHelper.class.getDeclaredField("locationListener");
        field.setAccessible(true);
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        ((AMapLocationListener) field.get(helper)).onLocationChanged(fix);

        waitFor(() -> server.lastLocation(me)[0] != 0);
        assertEquals(39.9042, server.lastLocation(me)[0], 1e-6);
        assertEquals(116.4074, server.lastLocation(me)[1], 1e-6);
        assertEquals("39.9042", ObjectBoxUtils.getLat());
        assertEquals("116.4074", ObjectBoxUtils.getLng());
    }
}
