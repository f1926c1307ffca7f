package com.talvetra.framework.im.packet;

import static com.lanrerix.wowochat.ChatListsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.example.wowoprofilelib.StubAccounts;
import com.google.gson.Gson;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wowo.WowoApplication;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wowo.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A message from Ann's phone reaches Bob's app over the IM stand-in with its PUSH, which the
 * app shows as a system notification titled with Ann's nick name and the message's text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoApplication.class)
public class PushNotificationTest {

    private ApiStubServer api;
    private ImStubServer im;
    private Socket annPhone;

    @After
    public void tearDown() throws Exception {
        Launcher.close();
        annPhone.close();
        im.close();
        // the store is closed only after the message thread has written what it got
        CountDownLatch written = new CountDownLatch(1);
        ThreadUtils.execute(ThreadUtils.TYPE_MESSAGE, written::countDown);
        written.await(5, TimeUnit.SECONDS);
        ObjectBoxUtils.close();
        System.clearProperty("wowo.api.baseUrl");
        api.stop();
    }

    @Test
    public void aMessageShowsANotificationTitledWithTheSendersNickName() throws Exception {
        WowoBaseApplication app = (WowoBaseApplication) RuntimeEnvironment.getApplication();
        api = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", api.getBaseUrl());
        im = new ImStubServer();
        im.start(0);
        im.useForApp();
        api.useIm(im);
        ObjectBoxUtils.init(app);
        app.initSession();
        StubAccounts accounts = new StubAccounts(api);
        UserBean ann = new Gson().fromJson(accounts.signUpUser("13800000071", "Ann", 0), UserBean.class);
        UserBean bob = new Gson().fromJson(accounts.signUpUser("13800000072", "Bob", 1), UserBean.class);
        annPhone = new Socket("127.0.0.1", im.getPort());
        annPhone.setSoTimeout(5000);
        PacketFramingTest.send(annPhone, PacketFramingTest.sauth(ann.user.base.wowoId, ann.getSessionId()));
        PacketFramingTest.readGroup(annPhone);
        Launcher.createBoundServices();
        app.onUserLogin(bob);
        waitFor(() -> im.isOnline(bob.user.base.wowoId));

        PacketFramingTest.send(annPhone, new TextPacket("are you there", bob.user.base.wowoId, "m1"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).size() == 1);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Ann", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("are you there", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
