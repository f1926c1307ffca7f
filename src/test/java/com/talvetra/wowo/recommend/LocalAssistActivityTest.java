package com.talvetra.wowo.recommend;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.basedataobjectbox.assist.DBAssist;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wowochat.ChatListsTest;
import com.lanrerix.wowochat.sessionlist.NotificationsRowTest;
import com.talvetra.wowo.Launcher;
import com.talvetra.framework.WowoKit;
import com.talvetra.wowo.StandIns;
import com.talvetra.wowo.recommend.Adapter.LocalAssistAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiClient;
import unnamed.RequestParams;

/**
 * Bob, kept signed in, starts the app and opens his local album; the scan finds Ann, a
 * registered user, in three of his photos, and from the clusters it uploads the API stand-in sends
 * him the assistant's card with its notification over the IM stand-in. The notification opens the
 * assistant over the conversations, which shows the card. A note Ann wrote him before keeps its own
 * notification, which opens the conversations only, before the assistant's and after it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalAssistActivityTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        LocalAlbumActivityTest.Gallery.PHOTOS.clear();
    }

    @Test
    public void aRegisteredFaceInTheGalleryBecomesTheAssistantsCardWithItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalAlbumActivityTest.noFacesYet(app, folder);
        StubAccounts accounts = new StubAccounts(standIns.server);
        accounts.signUpUser("13800000361", "Ann", LocalAlbumActivityTest.face(21));
        String bob = accounts.signUpUser("13800000362", "Bob", 1);
        String bobId = new JSONObject(bob).getJSONObject("user").getJSONObject("base").getString("wowoId");
        standIns.keep(bob);
        Activity home = Launcher.launch();
        ChatListsTest.waitFor(() -> standIns.im.isOnline(bobId));
        // a note Ann writes Bob: its notification opens the conversations
        accounts.signIn("13800000361");
        StubAccounts.call(ApiClient.request("/v1/tag/tag/sendTag").params(RequestParams.common())
                .param("targetWowoId", bobId).param("contents", "hi"));
        accounts.signIn("13800000362");
        NotificationsRowTest.tapNotification(home, "Ann", "给你贴了\"hi\"");
        ObjectBoxUtils.setAlbumPermission(true);
        // Bob's gallery: person 21 in three photos, 22 (no user) in two
        LocalAlbumActivityTest.gallery(folder, 21, 22, 21, 22, 21);

        Launcher.start(new Intent(app, LocalAlbumActivity.class));
        LocalAlbumActivityTest.Gallery.open.countDown();
        NotificationsRowTest.tapNotification(home, "本地相册助手", "Ann 在你的 3 张照片里");
        Activity assist = Launcher.follow(home);
        assertEquals(LocalAssistActivity.class, assist.getClass());
        RecyclerView cards = assist.findViewById(R.id.recycler);
        ChatListsTest.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        ChatListsTest.layOut(cards);
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals(LocalAssistAdapter.TYPE_GPHOTO, cards.getAdapter().getItemViewType(0));
        assertEquals("Ann 在你的 3 张照片里", ((TextView) cards.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // after the assistant's notification, the note's still opens the conversations only
        NotificationsRowTest.tapNotification(home, "Ann", "给你贴了\"hi\"");
        assertEquals(home, Launcher.follow(home));
    }

    @Test
    public void cardsAreListedNewestFirstAcrossMonths() throws Exception {
        String bob = new StubAccounts(standIns.server).signUpUser("13800000363", "Bob", 1);
        standIns.keep(bob);
        Launcher.launch();
        long now = System.currentTimeMillis();
        for (long days : new long[]{40, 0}) {
            DBAssist card = new DBAssist();
            card.type = LocalAssistAdapter.TYPE_TIPS;
            card.tips = days + " days ago";
            card.time = now - days * 24 * 3600 * 1000;
            WowoKit.getApp().getUserBoxStore().boxFor(DBAssist.class).put(card);
        }

        Activity assist = Launcher.start(new Intent(RuntimeEnvironment.getApplication(), LocalAssistActivity.class));
        RecyclerView cards = assist.findViewById(R.id.recycler);
        ChatListsTest.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        ChatListsTest.layOut(cards);
        assertEquals("0 days ago", ((TextView) cards.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("40 days ago", ((TextView) cards.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }
}
