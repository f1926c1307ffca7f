package com.lanrerix.wowochat.sessionlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.notify.DBNotify;
import com.lanrerix.wowochat.ChatListsTest;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.notify.NotifyListActivity;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wowo.Launcher;
import com.talvetra.wowo.StandIns;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApiClient;
import unnamed.RequestParams;

/**
 * J49 (with the request of J15/J40): Bob asks Ann to be friends with a reason; the API stand-in
 * sends Ann the notice (104) over the IM stand-in. Ann, kept signed in, starts the app from the
 * launcher; the home's conversation list shows the notifications row, a tap opens the
 * notifications list, and accepting the request there makes them friends.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsRowTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void aFriendRequestShowsInTheNotificationsRowAndAcceptingItMakesFriends() throws Exception {
        ApiStubServer server = standIns.server;
        ImStubServer im = standIns.im;
        StubAccounts accounts = new StubAccounts(server);
        String bob = accounts.signUp("13800000042", "Bob", 1);
        String ann = accounts.signUpUser("13800000041", "Ann", 0);
        String annId = new JSONObject(ann).getJSONObject("user").getJSONObject("base").getString("wowoId");
        // Bob, on his phone, asks Ann with a reason
        accounts.signIn("13800000042");
        StubAccounts.call(ApiClient.request("/v1/contacts/friend/addFriend").params(RequestParams.common())
                .param("targetWowoId", annId).param("reason", "一起玩吧"));
        // Ann's phone: the kept user, as a sign-in leaves it
        accounts.signIn("13800000041");
        standIns.keep(ann);
        Activity home = Launcher.launch();

        RecyclerView list = home.findViewById(R.id.session_list);
        ChatListsTest.waitFor(() -> ChatListsTest.row(list, R.id.notifacation_title, "通知(1)") != null);
        ChatListsTest.row(list, R.id.notifacation_title, "通知(1)").performClick();
        Activity notices = Launcher.follow(home);
        assertEquals(NotifyListActivity.class, notices.getClass());
        RecyclerView rows = notices.findViewById(R.id.notify_list);
        ChatListsTest.waitFor(() -> ChatListsTest.row(rows, R.id.notify_list_title, "Bob 请求添加你为好友") != null);
        // its action (the add icon) agrees
        ChatListsTest.row(rows, R.id.notify_list_title, "Bob 请求添加你为好友").findViewById(R.id.notify_list_item_state).performClick();
        ChatListsTest.waitFor(() -> ObjectBoxUtils.getUserBoxStore().boxFor(DBNotify.class).getAll().get(0).isDone);
        ChatListsTest.waitFor(() -> ChatListsTest.row(rows, R.id.notify_list_item_state, "已添加") != null);
        assertTrue(ChatListsTest.row(rows, R.id.notify_list_item_state, "已添加") != null);

        String friends = StubAccounts.call(ApiClient.request("/v1/contacts/friend/followList")
                .params(RequestParams.common()).param("start", "0"));
        assertTrue(friends, friends.contains(bob));
    }
}
