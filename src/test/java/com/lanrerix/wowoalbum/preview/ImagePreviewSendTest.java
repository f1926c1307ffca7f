package com.lanrerix.wowoalbum.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowoalbum.R;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.image.bean.Photo;
import com.google.gson.Gson;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wowo.Launcher;

import io.objectbox.Box;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.Router;
import unnamed.SelectedPhotos;

/**
 * The preview of the picked photos sends the selected one to the chat with 原图 (original size)
 * ticked: the chat keeps an image message, the file is uploaded as it is to the API stand-in and the
 * IM stand-in gets the message for the peer under the uploaded image's id, as an original (type 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class ImagePreviewSendTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ApiStubServer server;
    private ImStubServer im;

    /** The upload and the message store run on queues 2 and 4; this test gets fresh ones. */
    private static void freshQueues() throws Exception {
        for (String name : new String[]{"rightNowPool", "messagePool"}) {
            Field f = ThreadUtils.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void tearDown() throws Exception {
        Launcher.close();
        im.close();
        CountDownLatch written = new CountDownLatch(1);
        ThreadUtils.execute(ThreadUtils.TYPE_MESSAGE, written::countDown);
        written.await(5, TimeUnit.SECONDS);
        com.lanrerix.wowochat.ChatListsTest.awaitProfileQueues();
        ObjectBoxUtils.close();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        SelectedPhotos.clearSelected();
    }

    /** Ann signs in with the IM connected; returns Bob's id, the chat peer. */
    private String signInAnn(Application app) throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        im = new ImStubServer();
        im.start(0);
        im.useForApp();
        ObjectBoxUtils.init(app);
        freshQueues();
        StubAccounts accounts = new StubAccounts(server);
        String bob = accounts.signUp("13800000022", "Bob", 1);
        UserBean ann = new Gson().fromJson(accounts.signUpUser("13800000021", "Ann", 0), UserBean.class);
        im.setSessionChecker(server::isSession);
        Launcher.createBoundServices();
        WowoBaseApplication wowo = (WowoBaseApplication) app;
        wowo.onUserLogin(ann);
        StubAccounts.waitFor(wowo::isIMConnected);
        return bob;
    }

    @Test
    public void sendUploadsThePhotoAndKeepsItInTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bob = signInAnn(app);

        File file = tmp.newFile("a.jpg");
        byte[] bytes = {9, 8, 7, 6};
        Files.write(file.toPath(), bytes);
        Photo photo = new Photo(1, file.getAbsolutePath());
        photo.type = 1;
        photo.selected = true;
        List<Photo> photos = new ArrayList<>();
        photos.add(photo);
        SelectedPhotos.selectedPhotos = photos;
        Router.getInstance().build("/album/preview").withString("session.id", bob).navigate(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();

        activity.findViewById(R.id.origin_checkbox).performClick();
        activity.findViewById(R.id.send_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Photo> sent = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("key_result_media_list");
        assertEquals(file.getAbsolutePath(), sent.get(0).path);

        // the chat keeps the message, marked reached (2) once the IM server answers (its draft is
        // then removed on queue 4, before tearDown closes the store); Bob's mailbox gets it under
        // the uploaded image's id
        Box<IMTwoManChat> chats = ObjectBoxUtils.getUserBoxStore().boxFor(IMTwoManChat.class);
        StubAccounts.waitFor(() -> !im.stored(bob).isEmpty() && chats.count() > 0
                && chats.getAll().get(0).messageStatus == 2);
        assertEquals(2, chats.getAll().get(0).messageStatus);
        assertEquals(bob, chats.getAll().get(0).sessionId);
        assertEquals(102, chats.getAll().get(0).messageType);
        assertEquals(1, im.stored(bob).get(0).getMsgCommand().getImgMsg().getTypeValue());
        String imageId = im.stored(bob).get(0).getMsgCommand().getImgMsg().getId();
        try (InputStream in = new URL(server.getBaseUrl() + "/files/" + imageId).openStream()) {
            byte[] got = new byte[4];
            assertEquals(4, in.read(got));
            assertArrayEquals(bytes, got);
        }
    }

    /** 原图 ticked on the picked photo stays on when the send is tapped while another, unpicked photo is shown. */
    @Test
    public void originalSizeStaysWhenSendingFromAnUnpickedPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bob = signInAnn(app);

        byte[] bytes = {9, 8, 7, 6};
        File picked = tmp.newFile("a.jpg");
        Files.write(picked.toPath(), bytes);
        File other = tmp.newFile("b.jpg");
        Files.write(other.toPath(), bytes);
        Photo photo = new Photo(1, picked.getAbsolutePath());
        photo.type = 1;
        photo.selected = true;
        Photo next = new Photo(2, other.getAbsolutePath());
        next.type = 1;
        SelectedPhotos.selectedPhotos = new ArrayList<>(Arrays.asList(photo, next));
        Router.getInstance().build("/album/preview").withString("session.id", bob).navigate(app);
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.origin_checkbox).performClick();
        ((ViewPager) activity.findViewById(R.id.vp_photos)).setCurrentItem(1);
        activity.findViewById(R.id.send_btn).performClick();
        ArrayList<Photo> sent = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("key_result_media_list");
        assertEquals(1, sent.size());
        assertTrue("the picked photo is sent as an original", sent.get(0).origin);
        Box<IMTwoManChat> chats = ObjectBoxUtils.getUserBoxStore().boxFor(IMTwoManChat.class);
        StubAccounts.waitFor(() -> !im.stored(bob).isEmpty() && chats.count() > 0
                && chats.getAll().get(0).messageStatus == 2);
        assertEquals(1, im.stored(bob).get(0).getMsgCommand().getImgMsg().getTypeValue());
    }
}
