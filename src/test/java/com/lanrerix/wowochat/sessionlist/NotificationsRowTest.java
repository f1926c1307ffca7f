package com.lanrerix.wowochat.sessionlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.im.protos.CommandMessage;
import com.lanrerix.im.protos.NotifyCommand;
import com.lanrerix.wowochat.ChatListsTest;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.notify.NotifyListActivity;
import com.talvetra.framework.WowoKit;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wowo.Launcher;
import com.talvetra.wwutil.task.ThreadUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * J49: Ann, kept signed in, starts the app from the launcher; Bob's friend request notice (104)
 * comes over the IM stand-in, the home's conversation list shows the notifications row with it,
 * and a tap on the row opens the notifications list.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsRowTest {

    private ApiStubServer server;
    private ImStubServer im;

    @After
    public void tearDown() throws Exception {
        Launcher.close();
        im.close();
        CountDownLatch written = new CountDownLatch(1);
        ThreadUtils.execute(ThreadUtils.TYPE_MESSAGE, written::countDown);
        written.await(5, TimeUnit.SECONDS);
        ObjectBoxUtils.close();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    @Test
    public void friendRequestShowsTheNotificationsRowThatOpensTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        im = new ImStubServer();
        im.start(0);
        im.useForApp();
        server.useIm(im);
        StubAccounts accounts = new StubAccounts(server);
        String bob = accounts.signUp("13800000042", "Bob", 1);
        String ann = accounts.signUpUser("13800000041", "Ann", 0);
        String annId = new JSONObject(ann).getJSONObject("user").getJSONObject("base").getString("wowoId");
        // the kept user, as a sign-in leaves it
        ObjectBoxUtils.setUserLogin(true);
        ObjectBoxUtils.setUserBeanJson(ann);
        Launcher.createBoundServices();
        WowoKit.getApp().restoreUserFromCache();
        Activity home = Launcher.launch();
        ChatListsTest.waitFor(() -> im.isOnline(annId));

        im.push(annId, CommandMessage.newBuilder().setType(CommandMessage.Type.NOTIFY).setCmdId("n1")
                .setNotifyCommand(NotifyCommand.newBuilder().setTimestamp(System.currentTimeMillis())
                        .setData(new JSONObject().put("type", 104).put("from", bob).put("title", "Bob")
                                .put("content", "想加你为好友").put("action", new org.json.JSONArray()).toString()))
                .build());

        RecyclerView list = home.findViewById(R.id.session_list);
        ChatListsTest.waitFor(() -> ChatListsTest.row(list, R.id.notifacation_title, "通知(1)") != null);
        assertNotNull(ChatListsTest.row(list, R.id.notifacation_title, "通知(1)"));
        ChatListsTest.row(list, R.id.notifacation_title, "通知(1)").performClick();
        assertEquals(NotifyListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
