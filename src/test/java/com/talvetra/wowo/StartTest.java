package com.talvetra.wowo;

import android.app.Activity;
import android.app.Dialog;

import com.dorviria.scan.FaceFrames;
import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.WowoKit;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wowo.home.view.WowoHomeActivity;
import com.talvetra.wowo.scansignup.WowoScanSignInUpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import unnamed.ApiClient;
import unnamed.MergeMineDialog;
import unnamed.RequestParams;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (the launcher routes by login state; a new user signs up from it as README's first start does,
 * by phone from 去注册 and answers the home's quiz after it) and a kept user (restored at start, the IM signs
 * in with the kept session through the XService the host creates; an IM kick signs out of the app and the IM),
 * through the manifest's application and launcher, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ApiStubServer api;
    private ImStubServer im;

    @Before
    public void setUp() throws Exception {
        api = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", api.getBaseUrl());
        im = new ImStubServer();
        im.start(0);
        im.useForApp();
        api.useIm(im);
    }

    @After
    public void closeStores() {
        Launcher.close();
        im.close();
        api.stop();
        System.clearProperty("wowo.api.baseUrl");
        ObjectBoxUtils.close();
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void newUserSignsUpFromTheStartAndEndsOnHomeSignedInToTheIm() throws Exception {
        assertTrue(WowoKit.getApp() instanceof WowoApplication);
        FaceFrames.setUp(WowoKit.getApp(), folder.newFolder());
        FaceSignUp.cameras();
        // Ann met this face (7) before its owner signed up: its temporary account has her like
        StubAccounts accounts = new StubAccounts(api);
        String ann = accounts.signUp("13900000062", "Ann", 0);
        String temp = accounts.tempAccount(FaceFrames.bitmap(480, 480, 120, 120, 240, 7));
        StubAccounts.call(ApiClient.post("/v1/account/profile/like").params(RequestParams.create()).param("targetWowoId", temp));
        Activity shown = Launcher.launch();
        assertEquals(WowoScanSignInUpActivity.class, shown.getClass());

        // 手机号登录 with a number not registered: 去注册, the face sign-up, the number, the nickname
        shown = StartProgram.signInByPhone(shown, api, "13900000061");
        assertEquals(WowoHomeActivity.class, shown.getClass());
        // The phone screen answered none of the sign-up's steps (no error toast) and is not left under the home
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(Collections.singletonList(WowoHomeActivity.class), Launcher.running());
        // The home asks "is this you?" with the temporary account; picking it claims Ann's like
        assertTrue(Launcher.run(() -> ShadowDialog.getLatestDialog() instanceof MergeMineDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog quiz = ShadowDialog.getLatestDialog();
        quiz.findViewById(R.id.frame_image).performClick();
        quiz.findViewById(R.id.sure).performClick();
        assertTrue(Launcher.run(() -> !quiz.isShowing(), 10000));
        String likes = StubAccounts.call(ApiClient.post("/v1/account/profile/likeList").params(RequestParams.create()));
        assertTrue(likes, likes.contains(ann));
        String me = ObjectBoxUtils.getWowoId();
        assertTrue(Launcher.run(() -> WowoKit.getApp().isIMConnected() && im.isOnline(me), 10000));
    }

    @Test
    public void keptUserIsRestoredSignsInToTheImAndLauncherEndsOnHome() throws Exception {
        // what the app kept of its login on an earlier run (the stand-in's answer: user and session)
        String kept = new StubAccounts(api).signUpUser("13900000051", "Ann", 0);
        ObjectBoxUtils.setUserLogin(true);
        ObjectBoxUtils.setUserBeanJson(kept);
        Launcher.createBoundServices();
        WowoKit.getApp().restoreUserFromCache();
        String me = ObjectBoxUtils.getWowoId();

        Activity shown = Launcher.launch();
        assertEquals(WowoHomeActivity.class, shown.getClass());
        assertTrue(Launcher.run(() -> WowoKit.getApp().isIMConnected() && im.isOnline(me), 10000));

        // kicked by the IM: signed out, the home hands over to sign-in/up, the IM session ends (no
        // reconnect), so another phone's friend request afterwards stays on the stand-in
        im.kick(me);
        assertTrue(Launcher.run(() -> !ObjectBoxUtils.isUserLogin(), 10000));
        assertEquals(WowoScanSignInUpActivity.class.getName(),
                shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        new StubAccounts(api).signUp("13900000052", "Bob", 1);
        StubAccounts.call(ApiClient.newRequest("/v1/contacts/friend/addFriend").addParams(RequestParams.common())
                .addParam("targetWowoId", me));
        assertEquals(1, im.stored(me).size());
        assertFalse(Launcher.run(() -> im.isOnline(me), 3000));
    }
}
