package com.lanrerix.basedataobjectbox.base.util;

import android.app.Application;

import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.basedataobjectbox.im.IMUnreadCount;
import com.lanrerix.basedataobjectbox.notify.DBNotify;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.objectbox.Box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObjectBoxUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ObjectBoxUtils.init(app);
    }

    @After
    public void tearDown() {
        ObjectBoxUtils.close();
    }

    /** The restore of a kept user rests on it: the login state and the cached user outlive a restart of the store. */
    @Test
    public void loginStateSurvivesStoreRestart() {
        assertFalse(ObjectBoxUtils.isUserLogin());
        ObjectBoxUtils.setUserLogin(true);
        ObjectBoxUtils.setWowoId("w42");
        ObjectBoxUtils.setUserBeanJson("{\"sessionId\":\"s\"}");

        ObjectBoxUtils.close();
        ObjectBoxUtils.init(app);

        assertTrue(ObjectBoxUtils.isUserLogin());
        assertEquals("w42", ObjectBoxUtils.getWowoId());
        assertEquals("{\"sessionId\":\"s\"}", ObjectBoxUtils.getUserBeanJson());
    }

    /** Settings start from their defaults; a debug switch turned off reads back as 1. */
    @Test
    public void configDefaultsAndSwitches() {
        assertTrue(ObjectBoxUtils.isFirstScan());
        assertTrue(ObjectBoxUtils.isAllowPush());
        assertEquals(0, ObjectBoxUtils.getDebugSetting());
        ObjectBoxUtils.setFirstScan(false);
        ObjectBoxUtils.setDebugSetting(false);
        ObjectBoxUtils.setScanDebugSetting(true);
        ObjectBoxUtils.setLocation(116.5, 39.9);
        assertFalse(ObjectBoxUtils.isFirstScan());
        assertEquals(1, ObjectBoxUtils.getDebugSetting());
        assertEquals(2, ObjectBoxUtils.getScanDebugSetting());
        assertEquals("39.9", ObjectBoxUtils.getLat());
        assertEquals("116.5", ObjectBoxUtils.getLng());
    }

    /** Chat storage rests on it: one session per id, duplicates removed; the unread total follows. */
    @Test
    public void userStoreKeepsOneSessionAndUnreadTotal() {
        ObjectBoxUtils.initUserBoxStore(app, "w42");
        Box<IMSession> box = ObjectBoxUtils.getUserBoxStore().boxFor(IMSession.class);
        for (int i = 0; i < 3; i++) {
            IMSession session = new IMSession();
            session.sessionId = "s1";
            box.put(session);
        }
        IMSession only = ObjectBoxUtils.makeSureOnly(
                box.query().equal(IMSession_.sessionId, "s1").build().find(), box);
        assertEquals("s1", only.sessionId);
        assertEquals(1, box.count());
        assertNull(ObjectBoxUtils.makeSureOnly(
                box.query().equal(IMSession_.sessionId, "none").build().find(), box));

        ObjectBoxUtils.addOrSubtractUnreadMessageCount(2);
        ObjectBoxUtils.addOrSubtractUnreadMessageCount(-5);
        Box<IMUnreadCount> counts = ObjectBoxUtils.getUserBoxStore().boxFor(IMUnreadCount.class);
        assertEquals(0, counts.getAll().get(0).totalUnreadCount);
        ObjectBoxUtils.updateUnreadMessageCount(7);
        ObjectBoxUtils.addOrSubtractUnreadMessageCount(1);
        assertEquals(8, counts.getAll().get(0).totalUnreadCount);
        assertEquals(1, counts.count());
    }

    /** Notifications rest on it: a proxy message's JSON becomes a DBNotify; bad text gives null. */
    @Test
    public void notifyFromJson() {
        DBNotify notify = ObjectBoxUtils.getNotifyFromJson(
                "{\"from\":\"w7\",\"type\":3,\"content\":\"hi\",\"action\":[{\"a\":1}]}");
        assertEquals("w7", notify.from);
        assertEquals(3, notify.type);
        assertEquals("hi", notify.content);
        assertEquals("[{\"a\":1}]", notify.action);
        assertNull(ObjectBoxUtils.getNotifyFromJson("not json"));
    }
}
