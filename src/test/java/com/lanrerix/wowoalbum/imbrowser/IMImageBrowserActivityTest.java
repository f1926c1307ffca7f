package com.lanrerix.wowoalbum.imbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowoalbum.R;
import com.talvetra.framework.base.WowoBaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.objectbox.Box;
import unnamed.Router;

/**
 * A chat image opens /album/imbrowser, which pages through the image messages of that chat
 * kept in the user's store, starting at the tapped one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class IMImageBrowserActivityTest {

    @After
    public void tearDown() {
        ObjectBoxUtils.close();
    }

    private static IMTwoManChat message(String session, int type, boolean own, String path) {
        IMTwoManChat chat = new IMTwoManChat();
        chat.sessionId = session;
        chat.messageType = type;
        chat.isMessageOwner = own;
        chat.localPath = own ? path : "";
        chat.imageId = own ? "" : path;
        return chat;
    }

    @Test
    public void chatImagesArePagedFromTheTappedOne() {
        Application app = RuntimeEnvironment.getApplication();
        ObjectBoxUtils.init(app);
        ObjectBoxUtils.initUserBoxStore(app, "w1");
        Box<IMTwoManChat> box = ObjectBoxUtils.getUserBoxStore().boxFor(IMTwoManChat.class);
        box.put(message("s1", 102, true, "/sdcard/mine.jpg"));
        box.put(message("s1", 101, true, "hello"));
        IMTwoManChat tapped = message("s1", 102, false, "img42");
        box.put(tapped);
        box.put(message("s2", 102, false, "other chat"));

        Router.getInstance().build("/album/imbrowser")
                .withString("browser.image.chat.session.id", "s1")
                .withLong("browser.image.chat.id", tapped.id)
                .navigate(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        IMImageBrowserActivity activity = Robolectric.buildActivity(IMImageBrowserActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
