package com.talvetra.framework.im.packet;

import static com.lanrerix.wowochat.ChatListsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.talvetra.framework.R;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.wowo.Launcher;
import com.talvetra.wowo.WowoApplication;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.event.PushEvent;
import com.talvetra.framework.event.SignOutEvent;
import com.talvetra.framework.im.IConnectionEventListener;
import com.talvetra.framework.im.activity.KickOffActivity;
import com.talvetra.framework.im.base.BaseMessage;
import com.talvetra.framework.im.main.ActionBroadcaster;
import com.talvetra.framework.im.main.XService;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wwutil.task.ThreadUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Chat at the protocol level (its push: PushNotificationTest), and the IM sign-outs: the app signs in as 1002 and runs
 * XService against the IM stand-in; 1001 is a second connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoApplication.class)
public class ImJobsTest implements ActionBroadcaster.ActionCallback {

    private ImStubServer im;
    private ServiceController<XService> service;
    private WowoBaseApplication app;
    private Socket peer;
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private volatile BaseMessage received;
    private final AtomicInteger receivedCount = new AtomicInteger();

    /** As the chat screen takes "actions.usermessage". */
    @Override
    public boolean onAction(Bundle bundle, String action) {
        received = bundle.getParcelable(action);
        receivedCount.incrementAndGet();
        return true;
    }

    public void onEvent(SignOutEvent event) {
        events.add(event);
    }

    public void onEvent(PushEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        im = new ImStubServer();
        im.start(0);
        im.useForApp();
        im.addSession("sid-a", "1001");
        im.addSession("sid-b", "1002");
        app = (WowoBaseApplication) RuntimeEnvironment.getApplication();
        ObjectBoxUtils.init(app);
        app.initSession();
        EventBus.getDefault().register(this);
        peer = new Socket("127.0.0.1", im.getPort());
        peer.setSoTimeout(5000);
        PacketFramingTest.send(peer, PacketFramingTest.sauth("1001", "sid-a"));
        PacketFramingTest.readGroup(peer);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        service.destroy();
        Launcher.endKeepAlive(service.get());
        peer.close();
        im.close();
        // the store is closed only after the message thread has written what it got
        CountDownLatch written = new CountDownLatch(1);
        ThreadUtils.execute(ThreadUtils.TYPE_MESSAGE, written::countDown);
        written.await(5, TimeUnit.SECONDS);
        ObjectBoxUtils.close();
    }

    /** Signs the app in as 1002; binding XService reaches this service, as the system creates it. */
    private void signIn() throws Exception {
        service = Robolectric.buildService(XService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XService.class),
                service.get().onBind(null));
        app.onUserLogin(new Gson().fromJson("{\"sessionId\":\"sid-b\",\"user\":{\"base\":{\"wowoId\":\"1002\"}}}", UserBean.class));
        // 1001 is known locally, so a new chat session takes its name without asking the API
        DBUserInfo known = new DBUserInfo();
        known.wowoId = "1001";
        known.nickName = "Ann";
        known.headPhoto = "ann.jpg";
        ObjectBoxUtils.getUserBoxStore().boxFor(DBUserInfo.class).put(known);
        service.create();
        waitFor(() -> im.isOnline("1002"));
        assertTrue(im.isOnline("1002"));
    }

    private static IMTwoManChat chat(String messageId) {
        for (IMTwoManChat chat : ObjectBoxUtils.getUserBoxStore().boxFor(IMTwoManChat.class).getAll()) {
            if (messageId.equals(chat.messageId)) {
                return chat;
            }
        }
        return null;
    }

    private static IMSession session(String sessionId) {
        List<IMSession> found = ObjectBoxUtils.getUserBoxStore().boxFor(IMSession.class).query()
                .equal(IMSession_.sessionId, sessionId).build().find();
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void textWaitingOnTheServerIsSyncedStoredBroadcastAndTheReplyIsAcked() throws Exception {
        PacketFramingTest.send(peer, new TextPacket("hello", "1002", "m1"));
        PacketFramingTest.readGroup(peer);
        ActionBroadcaster.register(this, this, 800, "actions.usermessage");

        signIn();
        waitFor(() -> received != null && chat("m1") != null && session("1001") != null
                && ObjectBoxUtils.getMessageLV() == 1);
        assertEquals("hello", received.content);
        assertEquals("hello", chat("m1").messageContent);
        assertEquals("hello", session("1001").latestMessage);
        assertEquals("Ann", session("1001").sessionTitle);
        assertEquals(1, session("1001").unreadCount);
        assertEquals(1, ObjectBoxUtils.getMessageLV());

        // the reply goes out as ChatPresenter sends it; the server's answer marks it delivered
        app.onMessageSend(new TextPacket("hi back", "1001", "m2"));
        assertEquals("hi back", PacketFramingTest.readGroup(peer).getCommands(0).getMsgCommand().getTextMsg().getText());
        waitFor(() -> chat("m2") != null && chat("m2").messageStatus == 2);
        assertEquals(2, chat("m2").messageStatus);
        ActionBroadcaster.unregister(this);
    }

    /** Lets late packets and main-thread broadcasts arrive (about a second). */
    private static void settle() throws Exception {
        int[] rounds = {0};
        waitFor(() -> ++rounds[0] > 40);
    }

    @Test
    public void textsWaitingBeyondOneSyncPageAreEachDeliveredOnce() throws Exception {
        // 25 texts: more than the 20 one sync answer carries
        for (int i = 1; i <= 25; i++) {
            PacketFramingTest.send(peer, new TextPacket("t" + i, "1002", "p" + i));
            PacketFramingTest.readGroup(peer);
        }
        ActionBroadcaster.register(this, this, 800, "actions.usermessage");

        signIn();
        waitFor(() -> ObjectBoxUtils.getMessageLV() == 25 && chat("p25") != null && receivedCount.get() >= 25);
        settle();
        assertEquals(25, receivedCount.get());
        assertEquals(25, session("1001").unreadCount);
        assertEquals("t25", session("1001").latestMessage);
        ActionBroadcaster.unregister(this);
    }

    @Test
    public void aSyncWhoseAckIsLostIsSentAgainAndBringsTheRestOfTheTexts() throws Exception {
        for (int i = 1; i <= 25; i++) {
            PacketFramingTest.send(peer, new TextPacket("t" + i, "1002", "p" + i));
            PacketFramingTest.readGroup(peer);
        }
        im.dropAcks(1);

        signIn();
        // the first page comes without its ACK; after the sync timeout (15 s) the request goes again
        waitFor(() -> chat("p20") != null);
        // the session is updated after the last text is stored
        waitFor(() -> chat("p25") != null && session("1001") != null && session("1001").unreadCount == 25);
        assertEquals("t25", session("1001").latestMessage);
        assertEquals(25, session("1001").unreadCount);
    }

    @Test
    public void textReceivedOnlineIsCountedOnceWhenTheNextSyncBringsItAgain() throws Exception {
        signIn();
        PacketFramingTest.send(peer, new TextPacket("hello", "1002", "m1"));
        PacketFramingTest.readGroup(peer);
        waitFor(() -> session("1001") != null && session("1001").unreadCount == 1);

        // the sync of the next sign-in starts from the stored lv, so the server sends m1 again
        service.get().connection.lanuchSynchronizer();
        waitFor(() -> ObjectBoxUtils.getMessageLV() == 1);
        settle();
        assertEquals(1, session("1001").unreadCount);
    }

    @Test
    public void kickSignsOutAndConflictShowsKickOff() throws Exception {
        signIn();
        im.kick("1002");
        waitFor(() -> events.size() > 0);
        assertTrue(events.get(0) instanceof SignOutEvent);

        for (IConnectionEventListener listener : service.get().connection.getConnectionEventListeners()) {
            listener.onServerDisconnection(409, "conflict", null);
        }
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(KickOffActivity.class.getName(), shown.getComponent().getClassName());
        KickOffActivity kickOff = Robolectric.buildActivity(KickOffActivity.class, shown).setup().get();
        assertEquals("em", ((TextView) kickOff.findViewById(R.id.card_content)).getText().toString());
        assertFalse(service.get().connection.isConnected());
    }
}
