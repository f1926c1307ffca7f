package com.lanrerix.wowochat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.wowochat.ChatListsTest;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.chat.viewbinder.EmotionMe2ViewBinder;
import com.lanrerix.im.protos.EmoMsg;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import io.objectbox.Box;
import com.talvetra.framework.utils.EmojiUtils;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wowo.Launcher;
import com.talvetra.wowo.StandIns;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;

import unnamed.Router;

/**
 * Ann, kept signed in, starts the app; the home's start-up tasks fetch the
 * emoji pack the API stand-in serves; in the chat with Bob the 表情 tab lists it, a tapped emoji
 * goes into the input, 发送 sends it through the IM stand-in and the chat shows it; a long-pressed
 * one grows and, let go, reaches Bob as a big emoji.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatEmojiTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void anEmojiFromThePackIsSentAndShown() throws Exception {
        ApiStubServer server = standIns.server;
        ImStubServer im = standIns.im;
        StubAccounts accounts = new StubAccounts(server);
        String bob = accounts.signUp("13800000272", "Bob", 1);
        String ann = accounts.signUpUser("13800000271", "Ann", 0);
        String annId = new JSONObject(ann).getJSONObject("user").getJSONObject("base").getString("wowoId");
        standIns.keep(ann);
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

        // once the IM server has the text (the chat reloads on that), a long press on [哭笑] grows
        // it as a big emoji (frames as the clock goes: a second held); let go, it goes to Bob
        Box<IMTwoManChat> stored = ObjectBoxUtils.getUserBoxStore().boxFor(IMTwoManChat.class);
        ChatListsTest.waitFor(() -> stored.getAll().get(0).messageStatus == 2);
        android.view.View cell = emojis.getChildAt(1);
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        ShadowChoreographer.setPaused(true);
        try {
            emojis.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            ChatListsTest.waitFor(() -> {
                ChatListsTest.layOut(list);
                return EmotionMe2ViewBinder.pressAnimator != null && EmotionMe2ViewBinder.pressAnimator.isRunning();
            });
            for (int frame = 0; frame < 60; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            emojis.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            ChatListsTest.waitFor(() -> im.stored(bob).size() == 2);
        } finally {
            ShadowChoreographer.setPaused(false);
        }
        assertEquals(2, im.stored(bob).size());
        EmoMsg big = im.stored(bob).get(1).getMsgCommand().getEmoMsg();
        assertEquals("[哭笑]", big.getEfilename());
        assertTrue(big.getWeight() > 1);
    }
}
