package com.talvetra.framework.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.example.wowoprofilelib.StubAccounts;
import com.google.gson.Gson;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.home.view.WowoHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import unnamed.CommonDialog;
import unnamed.ScanActivityPresenter;

/**
 * On the home's first start the user grants location, the start-up tasks fetch the app config
 * from the server, and a newer release than the installed one shows the update prompt on the scan
 * page, whose confirm button opens the release link (the moods it brings: ScanMoodMaskTest; its
 * emoji pack: ChatEmojiTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class GetAppConfigTaskTest {

    private ApiStubServer server;
    private ActivityController<WowoHomeActivity> homeController;

    @Before
    public void setUp() throws Exception {
        WowoBaseApplication app = (WowoBaseApplication) RuntimeEnvironment.getApplication();
        ObjectBoxUtils.init(app);
        app.initSession();
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        // A signed-up user with a session on the server, as the home is only for a signed-in user.
        app.onUserLogin(new Gson().fromJson(new StubAccounts(server).signUpUser("13800000025", "Ann", 0), UserBean.class));
    }

    @After
    public void tearDown() {
        if (homeController != null) {
            homeController.pause().stop().destroy();
        }
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        ObjectBoxUtils.close();
    }

    @Test
    public void aNewerReleaseShowsTheUpdatePromptOnHome() throws Exception {
        String link = "https://downloads.example/android/app_8.6_all_c1.apk";
        server.publishAndroidRelease(String.valueOf(WowoUtils.getVersionCode() + 1), "8.6", link);
        homeController = Robolectric.buildActivity(WowoHomeActivity.class).setup();
        WowoHomeActivity home = homeController.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(ScanActivityPresenter.LOCATION_PERMISSION_REQUEST, asked.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Dialog shown = null;
        for (int i = 0; i < 250 && !((shown = ShadowDialog.getLatestDialog()) instanceof CommonDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("no update prompt", shown instanceof CommonDialog && shown.isShowing());
        assertEquals("发现新版本，是否下载更新？", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        shadowOf(home).clearNextStartedActivities();
        ((CommonDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link, open.getDataString());
    }
}
