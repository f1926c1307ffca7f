package com.talvetra.framework.utils;

import static com.talvetra.wowo.setting.SettingActivityTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * At a cold start the home screen starts LocationHelper; the first fix the location SDK
 * makes of the device's GPS is kept locally and reported to the server (userColdLaunch).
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
        Launcher.close();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        ObjectBoxUtils.close();
    }

    @Test
    public void theDevicesFixIsKeptAndReportedToTheServer() throws Exception {
        final String me = signUp(server, "13900000031", "Hal", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Launcher.setLocation(39.9042, 116.4074);
        LocationHelper.getInstance().startLocation();

        // the location SDK turns the platform's GPS fix into its own (GCJ-02 in China)
        assertTrue(Launcher.run(() -> server.lastLocation(me)[0] != 0, 5000));
        assertEquals(39.9056, server.lastLocation(me)[0], 1e-3);
        assertEquals(116.4136, server.lastLocation(me)[1], 1e-3);
        assertEquals(server.lastLocation(me)[0], Double.parseDouble(ObjectBoxUtils.getLat()), 1e-9);
        assertEquals(server.lastLocation(me)[1], Double.parseDouble(ObjectBoxUtils.getLng()), 1e-9);
    }
}
