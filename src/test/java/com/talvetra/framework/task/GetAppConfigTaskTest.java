package com.talvetra.framework.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.event.UpdateEvent;
import com.talvetra.stubserver.ApiStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

/**
 * J25: the app config is fetched from the server and a newer release than the installed one goes
 * out as an UpdateEvent for the home screen's update prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetAppConfigTaskTest {

    private ApiStubServer server;
    private UpdateEvent received;

    public void onEvent(UpdateEvent event) {
        received = event;
    }

    @Before
    public void setUp() throws Exception {
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        ObjectBoxUtils.close();
    }

    @Test
    public void appConfigEndsInAnUpdateCheck() throws Exception {
        String link = "https://downloads.example/android/app_8.6_all_c1.apk";
        server.publishAndroidRelease(String.valueOf(WowoUtils.getVersionCode() + 1), "8.6", link);
        new GetAppConfigTask().run();
        for (int i = 0; i < 250 && received == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no UpdateEvent", received);
        assertNotNull(received.android);
        assertTrue(Integer.parseInt(received.android.versionCode) > WowoUtils.getVersionCode());
        assertEquals(link, received.android.link);
    }
}
