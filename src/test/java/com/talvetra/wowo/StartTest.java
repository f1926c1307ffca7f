package com.talvetra.wowo;

import android.app.Activity;

import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.event.SignOutEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.wowo.home.view.WowoHomeActivity;
import com.talvetra.wowo.scansignup.WowoScanSignInUpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1 (the launcher routes by login state) and J8 (a kept user is restored at start; an expired
 * session signs out), through the manifest's application and launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void closeStores() {
        Launcher.close();
        ObjectBoxUtils.close();
    }

    @Test
    public void launcherWithoutUserEndsOnSignInUp() throws Exception {
        assertTrue(WowoKit.getApp() instanceof WowoApplication);
        Activity shown = Launcher.launch();
        assertEquals(WowoScanSignInUpActivity.class, shown.getClass());
    }

    @Test
    public void keptUserIsRestoredAndLauncherEndsOnHome() throws Exception {
        String json = "{\"sessionId\":\"s-1\",\"user\":{\"base\":{\"wowoId\":\"w-1\",\"nickName\":\"Ann\"}}}";
        ObjectBoxUtils.setUserLogin(true);
        ObjectBoxUtils.setUserBeanJson(json);
        WowoKit.getApp().restoreUserFromCache();
        UserBean user = WowoKit.getApp().getUserBean();
        assertNotNull(user);
        assertEquals("w-1", ObjectBoxUtils.getWowoId());
        assertNotNull(ObjectBoxUtils.getUserBoxStore());

        Activity shown = Launcher.launch();
        assertEquals(WowoHomeActivity.class, shown.getClass());

        // signed out (logout, kick, expired session): the flag is cleared and the home hands over to sign-in/up
        NotifyDispatcher.dispatch(new SignOutEvent());
        ShadowLooper.idleMainLooper();
        assertFalse(ObjectBoxUtils.isUserLogin());
        assertEquals(WowoScanSignInUpActivity.class.getName(),
                shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
    }
}
