package com.lanrerix.wowochat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.sessionlist.SessionListActivity;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.stubserver.ApiStubServer;

import com.talvetra.wwutil.task.ThreadUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import io.objectbox.BoxStore;

import java.time.Duration;
import java.util.concurrent.Callable;


/**
 * The conversation list (SessionListActivity, the host of /chat/sessionlist), on the
 * signed-in user's store and the API stand-in (the notifications list: sessionlist.NotificationsRowTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class ChatListsTest {

    private ApiStubServer server;
    private StubAccounts accounts;
    private BoxStore store;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
        accounts = new StubAccounts(server);
    }

    @After
    public void tearDown() {
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        ObjectBoxUtils.close();
    }

    /** Signs up Bob and then Ann, and opens Ann's store; returns Bob's wowo id. */
    private String annWithBob() throws Exception {
        String bob = accounts.signUp("13800000012", "Bob", 1);
        String ann = accounts.signUp("13800000011", "Ann", 0);
        ObjectBoxUtils.initUserBoxStore(RuntimeEnvironment.getApplication(), ann);
        store = ObjectBoxUtils.getUserBoxStore();
        return bob;
    }

    /** Waits with the main looper's clock running (the lists' observers are throttled). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The laid-out row whose view viewId shows text, or null. */
    public static View row(RecyclerView list, int viewId, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(viewId);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until the app's queues 1 and 3 (profile fetches, tracking) have run what they were given, before a store closes. */
    public static void awaitProfileQueues() throws InterruptedException {
        for (int type : new int[]{ThreadUtils.TYPE_INNER, ThreadUtils.TYPE_RIGHT_NOW_LOCAL}) {
            java.util.concurrent.ThreadPoolExecutor pool = ThreadUtils.getThreadPool(type);
            for (int i = 0; pool != null && i < 250 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
                Thread.sleep(20);
            }
        }
    }

    public static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * The profile fetch a new conversation starts changes only its title and avatar, while
     * messages keep updating it (each a read, count and write of the record, as the message thread
     * does); no message's update is written over.
     */
    @Test
    public void profileFetchKeepsTheMessagesUpdates() throws Exception {
        String bob = annWithBob();
        io.objectbox.Box<IMSession> sessions = store.boxFor(IMSession.class);
        IMSession session = new IMSession();
        session.sessionId = bob;
        long id = sessions.put(session);
        java.util.concurrent.atomic.AtomicInteger arrived = new java.util.concurrent.atomic.AtomicInteger();
        java.util.concurrent.atomic.AtomicBoolean fetching = new java.util.concurrent.atomic.AtomicBoolean(true);
        Thread messages = new Thread(() -> {
            while (fetching.get()) {
                store.runInTx(() -> {
                    IMSession s = sessions.get(id);
                    s.unreadCount++;
                    s.latestMessage = "m" + s.unreadCount;
                    sessions.put(s);
                });
                arrived.incrementAndGet();
            }
        });
        messages.start();
        io.objectbox.Box<com.lanrerix.basedataobjectbox.friend.DBUserInfo> users =
                store.boxFor(com.lanrerix.basedataobjectbox.friend.DBUserInfo.class);
        try {
            for (int i = 0; i < 10; i++) {
                users.removeAll();
                new unnamed.UserProfileFetcher(bob).run();
                waitFor(() -> users.count() == 1 && "Bob".equals(sessions.get(id).sessionTitle));
            }
        } finally {
            fetching.set(false);
            messages.join();
        }
        assertEquals("Bob", sessions.get(id).sessionTitle);
        assertEquals(arrived.get(), sessions.get(id).unreadCount);
        assertEquals("m" + arrived.get(), sessions.get(id).latestMessage);
    }

    public static void pickFirstAction() {
        ListView actions = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        actions.performItemClick(actions.getChildAt(0), 0, 0);
    }

    /** A stored conversation shows; a long press and "删除对话" removes it and its messages. */
    @Test
    public void conversationListShowsAndDeletesAConversation() throws Exception {
        String bob = annWithBob();
        IMSession session = new IMSession();
        session.sessionId = bob;
        session.sessionTitle = "Bob";
        session.latestMessage = "hi";
        session.timeStamp = System.currentTimeMillis();
        store.boxFor(IMSession.class).put(session);
        IMTwoManChat chat = new IMTwoManChat();
        chat.sessionId = bob;
        chat.messageContent = "hi";
        store.boxFor(IMTwoManChat.class).put(chat);

        ActivityController<SessionListActivity> controller = Robolectric.buildActivity(SessionListActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.session_list);
        waitFor(() -> row(list, R.id.user_nickname, "Bob") != null);

        row(list, R.id.user_nickname, "Bob").performLongClick();
        pickFirstAction();
        waitFor(() -> row(list, R.id.user_nickname, "Bob") == null);

        assertEquals(0, store.boxFor(IMSession.class).query().equal(IMSession_.sessionId, bob).build().count());
        assertEquals(0, store.boxFor(IMTwoManChat.class).count());
        controller.pause().stop().destroy();
    }
}
