package com.lanrerix.wowochat.sessionlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.notify.DBNotify;
import com.lanrerix.wowochat.ChatListsTest;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.chat.ChatActivity;
import com.lanrerix.wowochat.notify.NotifyListActivity;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.Launcher;
import com.talvetra.wowo.StandIns;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiClient;
import unnamed.ApiRequest;
import unnamed.RequestParams;

/**
 * Notifications with a friend request: Ann, kept signed in, starts the app from the launcher;
 * Bob asks her to be friends with a reason, and the API stand-in sends her the notice (104) and
 * its notification over the IM stand-in. The notification opens the home's conversations, whose
 * notifications row opens the notifications list, and accepting the request there makes them
 * friends. A note Bob writes her comes as a chat message with its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsRowTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private Activity home;
    private String bob;

    /** Ann (kept) on the home, signed in to the IM; Bob signed up. Returns Ann's wowo id. */
    private String annOnTheHomeAndBob(StubAccounts accounts) throws Exception {
        bob = accounts.signUp("13800000042", "Bob", 1);
        String ann = accounts.signUpUser("13800000041", "Ann", 0);
        String annId = new JSONObject(ann).getJSONObject("user").getJSONObject("base").getString("wowoId");
        standIns.keep(ann);
        home = Launcher.launch();
        ChatListsTest.waitFor(() -> standIns.im.isOnline(annId));
        return annId;
    }

    /** Bob, on his phone, calls the API stand-in (the client signed in as him for it, then as Ann again). */
    private static void asBob(StubAccounts accounts, String path, String... params) throws Exception {
        accounts.signIn("13800000042");
        ApiRequest request = ApiClient.request(path).params(RequestParams.common());
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        StubAccounts.call(request);
        accounts.signIn("13800000041");
    }

    /** A tap on the notification with this title and text, once shown, as the system passes it to the home. */
    public static void tapNotification(Activity home, String title, String text) throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] shown = new Notification[1];
        ChatListsTest.waitFor(() -> {
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if (title.contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE))
                        && text.contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT))) {
                    shown[0] = n;
                }
            }
            return shown[0] != null;
        });
        assertNotNull(title + ": " + text, shown[0]);
        shown[0].contentIntent.send();
        assertEquals(home, Launcher.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    @Test
    public void aFriendRequestShowsItsNotificationAndInTheNotificationsRowAndAcceptingItMakesFriends() throws Exception {
        ApiStubServer server = standIns.server;
        StubAccounts accounts = new StubAccounts(server);
        String annId = annOnTheHomeAndBob(accounts);
        ViewPager pager = home.findViewById(com.talvetra.wowo.R.id.home_view_pager);
        assertEquals(1, pager.getCurrentItem());
        asBob(accounts, "/v1/contacts/friend/addFriend", "targetWowoId", annId, "reason", "一起玩吧");

        tapNotification(home, "Bob 请求添加你为好友", "一起玩吧");
        assertEquals(0, pager.getCurrentItem());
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

    @Test
    public void aNoteComesAsItsNotificationAndANoteRowInBobsChat() throws Exception {
        StubAccounts accounts = new StubAccounts(standIns.server);
        String annId = annOnTheHomeAndBob(accounts);
        asBob(accounts, "/v1/tag/tag/sendTag", "targetWowoId", annId, "contents", "kind and funny");

        tapNotification(home, "Bob", "给你贴了\"kind and funny\"");
        assertEquals(0, ((ViewPager) home.findViewById(com.talvetra.wowo.R.id.home_view_pager)).getCurrentItem());
        RecyclerView list = home.findViewById(R.id.session_list);
        ChatListsTest.waitFor(() -> ChatListsTest.row(list, R.id.user_nickname, "Bob") != null);
        View bob = ChatListsTest.row(list, R.id.user_nickname, "Bob");
        String last = ((TextView) bob.findViewById(R.id.user_last_message)).getText().toString();
        assertTrue(last, last.endsWith("给你贴了\"kind and funny\""));
        bob.performClick();
        Activity chat = Launcher.follow(home);
        assertEquals(ChatActivity.class, chat.getClass());
        RecyclerView messages = chat.findViewById(R.id.chat_list);
        ChatListsTest.waitFor(() -> ChatListsTest.row(messages, R.id.chat_content_text, "kind and funny") != null);
        // the note's row, with its reply button
        assertNotNull(ChatListsTest.row(messages, R.id.chat_content_text, "kind and funny").findViewById(R.id.item_chat_reply_tag));
    }
}
