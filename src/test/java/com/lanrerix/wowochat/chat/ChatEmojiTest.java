package com.lanrerix.wowochat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wowochat.ChatListsTest;
import com.lanrerix.wowochat.R;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.utils.EmojiUtils;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wowo.Launcher;
import com.talvetra.wwutil.task.ThreadUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.Router;

/**
 * J47 from the start: Ann, kept signed in, starts the app; the home's start-up tasks fetch the
 * emoji pack the API stand-in serves; in the chat with Bob the 表情 tab lists it, a tapped emoji
 * goes into the input, 发送 sends it through the IM stand-in and the chat shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatEmojiTest {

    private ApiStubServer server;
    private ImStubServer im;

    @After
    public void tearDown() throws Exception {
        Launcher.close();
        im.close();
        CountDownLatch written = new CountDownLatch(1);
        ThreadUtils.execute(ThreadUtils.TYPE_MESSAGE, written::countDown);
        written.await(5, TimeUnit.SECONDS);
        ChatListsTest.awaitProfileQueues();
        ObjectBoxUtils.close();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    @Test
    public void anEmojiFromThePackIsSentAndShown() throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        im = new ImStubServer();
        im.start(0);
        im.useForApp();
        server.useIm(im);
        StubAccounts accounts = new StubAccounts(server);
        String bob = accounts.signUp("13800000272", "Bob", 1);
        String ann = accounts.signUpUser("13800000271", "Ann", 0);
        String annId = new JSONObject(ann).getJSONObject("user").getJSONObject("base").getString("wowoId");
        ObjectBoxUtils.setUserLogin(true);
        ObjectBoxUtils.setUserBeanJson(ann);
        Launcher.createBoundServices();
        WowoKit.getApp().restoreUserFromCache();
        Activity home = Launcher.launch();
        ChatListsTest.waitFor(() -> im.isOnline(annId) && EmojiUtils.loadEmojiTable() != null);
        assertTrue(new File(EmojiUtils.loadEmojiTable()[0][1]).length() > 0);

        Router.getInstance().build("/chat/twomanchat").withString("chat.session.id", bob)
                .withString("chat.session.nick.name", "Bob").navigation(home);
        Activity chat = Launcher.follow(home);
        chat.findViewById(R.id.message_btn_emoji).performClick();
        chat.findViewById(R.id.chat_expand_emoji).performClick();
        RecyclerView emojis = chat.findViewById(R.id.emotion_panel_view);
        ChatListsTest.layOut(emojis);
        assertEquals(3, emojis.getAdapter().getItemCount());
        emojis.getChildAt(0).performClick();
        EditText input = chat.findViewById(R.id.edit_chat);
        assertEquals("[微笑]", input.getText().toString());
        chat.findViewById(R.id.message_btn_sendtext).performClick();

        ChatListsTest.waitFor(() -> im.stored(bob).size() == 1);
        assertEquals("[微笑]", im.stored(bob).get(0).getMsgCommand().getTextMsg().getText());
        RecyclerView list = chat.findViewById(R.id.chat_list);
        ChatListsTest.waitFor(() -> ChatListsTest.row(list, R.id.chat_content_text, "[微笑]") != null);
        assertTrue(ChatListsTest.row(list, R.id.chat_content_text, "[微笑]") != null);
    }
}
