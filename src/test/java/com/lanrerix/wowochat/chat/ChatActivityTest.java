package com.lanrerix.wowochat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dorviria.scan.FaceFrames;
import com.talvetra.wowo.recognition.ImageRecognitionActivity;

import com.example.wowoprofilelib.StubAccounts;
import com.google.gson.Gson;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.ChatListsTest;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.emoji.view.ExpandEmojiLayout;
import com.lanrerix.wowochat.image.ExpandImageLayout;
import com.lanrerix.im.protos.GifMsg;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.example.wowoprofilelib.activity.UserProfileActivity;
import com.lanrerix.basedataobjectbox.story.StoryItem;
import com.lanrerix.im.protos.CommandMessage;
import com.lanrerix.im.protos.ImgMsg;
import com.lanrerix.im.protos.MsgCommand;
import com.lanrerix.wowoalbum.imbrowser.IMImageBrowserActivity;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.view.multitype.MultiTypeAdapter;
import com.talvetra.wowo.preview.PreviewActivity;
import com.talvetra.wowo.wowoshow.view.StoryActivity;
import java.util.HashMap;
import java.util.Map;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wowo.Launcher;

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

import io.objectbox.Box;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.GifListAdapter;
import unnamed.RequestParams;
import unnamed.Router;

/**
 * The chat with Bob (/chat/twomanchat), Ann signed in to the IM stand-in: text (send, resend
 * a failed one, copy, delete), a gallery photo, a GIF found by search, a received
 * photo, note, story, video or shared story opened (the photo shown in its row and in the browser,
 * and its face recognised).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class ChatActivityTest {

    private ApiStubServer server;
    private ImStubServer im;
    private Application app;
    private String bob;
    private ActivityController<ChatActivity> controller;
    private StubAccounts accounts;
    private ChatActivity chat;

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        Launcher.close();
        im.close();
        // the store is closed only after the message thread has written what it got
        CountDownLatch written = new CountDownLatch(1);
        ThreadUtils.execute(ThreadUtils.TYPE_MESSAGE, written::countDown);
        written.await(5, TimeUnit.SECONDS);
        ChatListsTest.awaitProfileQueues();
        ObjectBoxUtils.close();
        System.clearProperty("wowo.api.baseUrl");
        System.clearProperty("wowo.image.baseUrl");
        server.stop();
    }

    /**
     * The IM server's answer to what was sent is handled (every kept message reached, 2), so the
     * draft removal it queues on queue 4 comes before tearDown waits for that queue.
     */
    private static boolean reached() {
        java.util.List<IMTwoManChat> all = ObjectBoxUtils.getUserBoxStore().boxFor(IMTwoManChat.class).getAll();
        for (IMTwoManChat m : all) {
            if (m.messageStatus != 2) return false;
        }
        return !all.isEmpty();
    }

    private static String text(ImStubServer im, String wowoId, int i) {
        return im.stored(wowoId).get(i).getMsgCommand().getTextMsg().getText();
    }

    /** Uploads and the message store run on queues 2 and 4; each test gets fresh ones. */
    private static void freshQueues() throws Exception {
        for (String name : new String[]{"rightNowPool", "messagePool"}) {
            Field f = ThreadUtils.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Ann signs up and in (the IM stand-in sees her online), Bob signs up, Ann opens the chat with Bob. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        System.setProperty("wowo.image.baseUrl", server.getBaseUrl() + "/files/");
        im = new ImStubServer();
        im.start(0);
        im.useForApp();
        ObjectBoxUtils.init(app);
        freshQueues();
        ((WowoBaseApplication) app).initSession();
        accounts = new StubAccounts(server);
        bob = accounts.signUp("13800000032", "Bob", 1);
        UserBean ann = new Gson().fromJson(accounts.signUpUser("13800000031", "Ann", 0), UserBean.class);
        server.useIm(im);
        Launcher.createBoundServices();
        ((WowoBaseApplication) app).onUserLogin(ann);
        ChatListsTest.waitFor(() -> im.isOnline(ann.user.base.wowoId));

        Router.getInstance().build("/chat/twomanchat").withString("chat.session.id", bob)
                .withString("chat.session.nick.name", "Bob").navigate(app);
        controller = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        chat = controller.get();
    }

    @Test
    public void textIsSentResentCopiedAndDeleted() throws Exception {
        ((EditText) chat.findViewById(R.id.edit_chat)).setText("hello");
        chat.findViewById(R.id.message_btn_sendtext).performClick();

        Box<IMTwoManChat> messages = ObjectBoxUtils.getUserBoxStore().boxFor(IMTwoManChat.class);
        ChatListsTest.waitFor(() -> im.stored(bob).size() == 1 && messages.count() == 1
                && messages.getAll().get(0).messageStatus == 2);
        assertEquals("hello", text(im, bob, 0));
        RecyclerView list = chat.findViewById(R.id.chat_list);
        ChatListsTest.waitFor(() -> ChatListsTest.row(list, R.id.chat_content_text, "hello") != null);
        assertNotNull("items " + list.getAdapter().getItemCount() + " children " + list.getChildCount(),
                ChatListsTest.row(list, R.id.chat_content_text, "hello"));

        // the message failed after all: its fail icon resends it under the same id
        IMTwoManChat sent = messages.getAll().get(0);
        sent.messageStatus = 4;
        messages.put(sent);
        ChatListsTest.waitFor(() -> ChatListsTest.row(list, R.id.chat_content_text, "hello") != null
                && ChatListsTest.row(list, R.id.chat_content_text, "hello").findViewById(R.id.item_chat_progress_fail).isShown());
        ChatListsTest.row(list, R.id.chat_content_text, "hello").findViewById(R.id.item_chat_progress_fail).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatListsTest.waitFor(() -> im.stored(bob).size() == 2 && reached());
        assertEquals("hello", text(im, bob, 1));
        assertEquals(im.stored(bob).get(0).getCmdId(), im.stored(bob).get(1).getCmdId());

        // long press: "删除消息", "复制消息"
        ChatListsTest.row(list, R.id.chat_content_text, "hello").findViewById(R.id.chat_content_text).performLongClick();
        ShadowDialog.getLatestDialog().<android.widget.ListView>findViewById(R.id.listview)
                .performItemClick(null, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ChatListsTest.row(list, R.id.chat_content_text, "hello").findViewById(R.id.chat_content_text).performLongClick();
        ChatListsTest.pickFirstAction();
        ChatListsTest.waitFor(() -> messages.count() == 0);
        assertEquals(0, messages.count());
    }

    /** The emoji panel's GIF search asks the API stand-in; a found GIF goes to Bob as a GIF message. */
    @Test
    public void gifFoundBySearchIsSent() throws Exception {
        chat.findViewById(R.id.message_btn_emoji).performClick();
        ((ExpandEmojiLayout) chat.findViewById(R.id.chat_extend_panel_emoji)).onPanelAction(1);
        RecyclerView gifs = chat.findViewById(R.id.emotion_listview);
        ChatListsTest.waitFor(() -> gifs.getAdapter().getItemCount() == 3);
        ((EditText) chat.findViewById(R.id.emtion_search_edit_text)).setText("lo");
        GifListAdapter found = (GifListAdapter) gifs.getAdapter();
        ChatListsTest.waitFor(() -> found.getItemCount() == 2);
        ChatListsTest.layOut(gifs);
        // each keystroke asks anew and the last answer fills the list, so the GIF is looked up by name
        for (int i = 0; i < found.getItemCount(); i++) {
            if (found.getItem(i).thumb.endsWith("gif-love.gif")) {
                gifs.getChildAt(i).performClick();
            }
        }

        ChatListsTest.waitFor(() -> im.stored(bob).size() == 1 && reached());
        GifMsg gif = im.stored(bob).get(0).getMsgCommand().getGifMsg();
        assertEquals(server.getBaseUrl() + "/files/gif-love.gif", gif.getUrl());
        assertEquals(320, gif.getWidth());
        // the GIF itself is served, for the thumbnails and for Bob's chat
        byte[] head = new byte[4];
        try (java.io.DataInputStream in = new java.io.DataInputStream(new java.net.URL(gif.getUrl()).openStream())) {
            in.readFully(head);
        }
        assertEquals("GIF8", new String(head, "US-ASCII"));
    }

    /** A moment Bob shares with Ann (upload/share/share); its story id. */
    private String share(String url, String type, String ann) throws Exception {
        return new JSONObject(StubAccounts.call(ApiClient.newRequest("/v1/upload/share/share")
                .addParams(RequestParams.common()).addParam("oriUrl", url).addParam("poster", url + ".jpg")
                .addParam("type", type).addParam("shareWowoIds", ann))).getString("vId");
    }

    /**
     * Bob's photo comes over the IM stand-in; Bob writes Ann a note and shares an image
     * moment and a video moment with her, then the video's story, and the stand-ins hand them to Ann
     * as a note, a story, a video and a shared story; a tap on each opens the image browser, the
     * profile, the story, the video preview and the shared story, and a tap on the avatar of the
     * story, the video or the shared story opens Bob's profile.
     */
    @Test
    public void receivedMediaOpenTheirScreens() throws Exception {
        String ann = WowoUtils.getWowoId();
        // Bob's phone sends a photo of Cat's face as the chat sends one: uploaded, then its id
        int w = app.getResources().getDisplayMetrics().widthPixels;
        Bitmap face = FaceFrames.bitmap(w, w * 9 / 16, w * 3 / 8, w * 5 / 32, w / 4, 7);
        FaceFrames.setUp(app, Files.createTempDirectory("models").toFile());
        accounts.signUpUser("13800000033", "Cat", face);
        accounts.signIn("13800000032");
        File png = File.createTempFile("photo", ".png");
        png.deleteOnExit();
        try (java.io.OutputStream out = Files.newOutputStream(png.toPath())) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String imgId = new JSONObject(StubAccounts.call(ApiClient.newRequest("/v1/upload/pic/multiImageUpload")
                .addParams(RequestParams.common()).addFiles("files[]", java.util.Collections.singletonList(png), null)))
                .getJSONArray("imgIds").getString(0);
        MsgCommand.Builder photo = MsgCommand.newBuilder().setType(MsgCommand.Type.IMG)
                .setImgMsg(ImgMsg.newBuilder().setId(imgId).setUrl(""));
        im.push(ann, CommandMessage.newBuilder().setType(CommandMessage.Type.MSG).setCmdId("m1")
                .setMsgCommand(photo.setFrom(bob).setTo(ann).setTimestamp(System.currentTimeMillis())).build());
        StubAccounts.call(ApiClient.newRequest("/v1/tag/tag/sendTag").addParams(RequestParams.common())
                .addParam("targetWowoId", ann).addParam("contents", "kind"));
        String picture = share(server.getBaseUrl() + "/files/pic", "0", ann);
        String video = share(server.getBaseUrl() + "/files/v.mp4", "1", ann);
        StubAccounts.call(ApiClient.newRequest("/v1/feed/feed/shareStoryToWowoIds").addParams(RequestParams.common())
                .addParam("vId", video).addParam("shareWowoIds", ann));
        accounts.signIn("13800000031");
        Box<IMTwoManChat> messages = ObjectBoxUtils.getUserBoxStore().boxFor(IMTwoManChat.class);
        ChatListsTest.waitFor(() -> messages.count() == 5);

        RecyclerView list = chat.findViewById(R.id.chat_list);
        ChatListsTest.waitFor(() -> list.getAdapter().getItemCount() == 5);
        Map<Integer, String> opened = new HashMap<>();
        for (int i = 0; i < 5; i++) {
            // laid out again: the screens opened before may have let the window lay it out its way
            ChatListsTest.layOut(list);
            IMTwoManChat shown = (IMTwoManChat) ((MultiTypeAdapter) list.getAdapter()).getItems().get(i);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            (shown.messageType == 1 ? row : row.findViewById(shown.messageType == 11
                    ? R.id.share_content_image : R.id.chat_content_image)).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            opened.put(shown.messageType, started.getComponent().getClassName());
            Bundle extras = started.getExtras();
            switch (shown.messageType) {
                case 102:
                    // the row shows the photo; the browser finds it among the chat's images and shows it
                    ChatListsTest.waitFor(() -> loaded(row.findViewById(R.id.chat_content_image)));
                    assertTrue(loaded(row.findViewById(R.id.chat_content_image)));
                    ActivityController<IMImageBrowserActivity> browser =
                            Robolectric.buildActivity(IMImageBrowserActivity.class, started).setup();
                    ViewPager pager = browser.get().findViewById(R.id.viewpager);
                    assertEquals(1, pager.getAdapter().getCount());
                    ChatListsTest.waitFor(() -> loaded(pager.findViewWithTag("pagerItem 0").findViewById(R.id.imageview)));
                    assertTrue(loaded(pager.findViewWithTag("pagerItem 0").findViewById(R.id.imageview)));
                    browser.destroy();
                    // 识别图片中的人脸 on the row finds Cat's face
                    row.findViewById(R.id.chat_content_image).performLongClick();
                    ShadowDialog.getLatestDialog().<android.widget.ListView>findViewById(R.id.listview)
                            .performItemClick(null, 1, 1);
                    ActivityController<ImageRecognitionActivity> faces = Robolectric.buildActivity(
                            ImageRecognitionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
                    TextView nickname = faces.get().findViewById(com.talvetra.wowo.R.id.nickname);
                    ChatListsTest.waitFor(() -> "Cat".contentEquals(nickname.getText()));
                    assertEquals("Cat", nickname.getText().toString());
                    faces.destroy();
                    break;
                case 1: assertEquals(ann, extras.getString("user.info.wowo.id")); break;
                case 9: assertEquals(picture, extras.<StoryItem>getParcelableArrayList("storyList").get(0).getvId()); break;
                case 10:
                    StoryItem item = extras.getParcelable("video_item");
                    assertEquals(video, item.getvId());
                    assertEquals(server.getBaseUrl() + "/files/v.mp4", item.getVideo().getvUrl());
                    break;
                default:
                    StoryItem shared = extras.<StoryItem>getParcelableArrayList("storyList").get(0);
                    assertEquals(video, shared.getvId());
                    assertEquals(bob, shared.getAuthorWowoid());
            }
        }
        // the avatar on Bob's story, video and shared story opens Bob's profile
        for (int i = 0; i < 5; i++) {
            ChatListsTest.layOut(list);
            int type = ((IMTwoManChat) ((MultiTypeAdapter) list.getAdapter()).getItems().get(i)).messageType;
            if (type == 9 || type == 10 || type == 11) {
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_chat_head_image).performClick();
                assertEquals("type " + type, bob, shadowOf(app).getNextStartedActivity().getStringExtra("user.info.wowo.id"));
            }
        }
        assertEquals(IMImageBrowserActivity.class.getName(), opened.get(102));
        assertEquals(UserProfileActivity.class.getName(), opened.get(1));
        assertEquals(StoryActivity.class.getName(), opened.get(9));
        assertEquals(PreviewActivity.class.getName(), opened.get(10));
        assertEquals(StoryActivity.class.getName(), opened.get(11));
    }

    /** Whether Glide has put a decoded picture into the view (at once, or crossfading into it). */
    private static boolean loaded(View view) {
        android.graphics.drawable.Drawable shown = ((ImageView) view).getDrawable();
        if (shown instanceof android.graphics.drawable.TransitionDrawable) {
            shown = ((android.graphics.drawable.TransitionDrawable) shown).getDrawable(1);
        }
        return shown instanceof GlideBitmapDrawable;
    }

    /** The phone's gallery as MediaStore answers it: one photo. */
    public static class Gallery extends ContentProvider {
        static File photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.Images.Media._ID: row[i] = 7; break;
                    case MediaStore.Images.Media.DATA: row[i] = photo.getAbsolutePath(); break;
                    case MediaStore.Images.Media.MIME_TYPE: row[i] = "image/jpeg"; break;
                    case MediaStore.Images.Media.BUCKET_ID: row[i] = "cam"; break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                    case MediaStore.Images.Media.SIZE: row[i] = photo.length(); break;
                    default: row[i] = 100;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The "+" panel lists the gallery; the ticked photo is compressed (within 640 x 480),
     * uploaded and goes to Bob as an image (type 0, not the original).
     */
    @Test
    public void galleryPhotoPickedInThePanelIsSent() throws Exception {
        Gallery.photo = File.createTempFile("photo", ".jpg");
        Gallery.photo.deleteOnExit();
        try (java.io.OutputStream out = Files.newOutputStream(Gallery.photo.toPath())) {
            Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");

        chat.findViewById(R.id.message_btn_image).performClick();
        ExpandImageLayout panel = chat.findViewById(R.id.chat_extend_panel_image);
        panel.onPanelAction(3);
        RecyclerView grid = chat.findViewById(R.id.select_image_recycler);
        ChatListsTest.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        ChatListsTest.layOut(grid);
        grid.getChildAt(0).findViewById(R.id.v_selected).performClick();
        panel.onPanelAction(5);

        ChatListsTest.waitFor(() -> im.stored(bob).size() == 1 && reached());
        assertEquals(0, im.stored(bob).get(0).getMsgCommand().getImgMsg().getTypeValue());
        String imageId = im.stored(bob).get(0).getMsgCommand().getImgMsg().getId();
        try (InputStream in = new URL(server.getBaseUrl() + "/files/" + imageId).openStream()) {
            assertEquals(640, BitmapFactory.decodeStream(in).getWidth());
        }
    }
}
