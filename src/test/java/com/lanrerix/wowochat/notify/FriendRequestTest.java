package com.lanrerix.wowochat.notify;

import static com.lanrerix.wowochat.ChatListsTest.row;
import static com.lanrerix.wowochat.ChatListsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.example.wowoprofilelib.StubAccounts;
import com.google.gson.Gson;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.notify.DBNotify;
import com.lanrerix.wowochat.R;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wowo.Launcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ApiClient;
import unnamed.RequestParams;

/**
 * J49 (with the request of J15/J40): Bob asks Ann to be friends with a reason; the API stand-in
 * sends Ann the notice (104) over the IM stand-in, her app stores it and the notifications list
 * shows it; accepting it makes them friends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class FriendRequestTest {

    private ApiStubServer server;
    private ImStubServer im;

    @After
    public void tearDown() throws Exception {
        Launcher.close();
        im.close();
        // the store is closed only after the message thread has written what it got
        CountDownLatch written = new CountDownLatch(1);
        ThreadUtils.execute(ThreadUtils.TYPE_MESSAGE, written::countDown);
        written.await(5, TimeUnit.SECONDS);
        ObjectBoxUtils.close();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    @Test
    public void aFriendRequestArrivesAsANoticeAndAcceptingItMakesFriends() throws Exception {
        WowoBaseApplication app = (WowoBaseApplication) RuntimeEnvironment.getApplication();
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        im = new ImStubServer();
        im.start(0);
        im.useForApp();
        server.useIm(im);
        ObjectBoxUtils.init(app);
        app.initSession();
        StubAccounts accounts = new StubAccounts(server);
        String bob = accounts.signUp("13800000062", "Bob", 1);
        UserBean annUser = new Gson().fromJson(accounts.signUpUser("13800000061", "Ann", 0), UserBean.class);
        String ann = annUser.user.base.wowoId;
        // Bob, on his phone, asks Ann with a reason; the server reports the request as pending
        accounts.signIn("13800000062");
        StubAccounts.call(ApiClient.request("/v1/contacts/friend/addFriend").params(RequestParams.common())
                .param("targetWowoId", ann).param("reason", "一起玩吧"));
        JSONObject asked = new JSONObject(StubAccounts.call(ApiClient.request("/v1/account/profile/userBaseProfile")
                .params(RequestParams.common()).param("targetWowoId", ann)));
        assertEquals(2, asked.getJSONArray("list").getJSONObject(0).getJSONObject("user").getJSONObject("ext").getInt("isMyFriend"));

        // Ann's app signs in and takes the notice from the IM
        accounts.signIn("13800000061");
        Launcher.createBoundServices();
        app.onUserLogin(annUser);
        waitFor(() -> ObjectBoxUtils.getUserBoxStore().boxFor(DBNotify.class).count() == 1);

        ActivityController<NotifyListActivity> controller = Robolectric.buildActivity(NotifyListActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.notify_list);
        waitFor(() -> row(list, R.id.notify_list_title, "Bob 请求添加你为好友") != null);
        row(list, R.id.notify_list_title, "Bob 请求添加你为好友").findViewById(R.id.notify_list_item_state).performClick();
        waitFor(() -> ObjectBoxUtils.getUserBoxStore().boxFor(DBNotify.class).getAll().get(0).isDone);

        String friends = StubAccounts.call(ApiClient.request("/v1/contacts/friend/followList")
                .params(RequestParams.common()).param("start", "0"));
        assertTrue(friends, friends.contains(bob));
        controller.pause().stop().destroy();
    }
}
