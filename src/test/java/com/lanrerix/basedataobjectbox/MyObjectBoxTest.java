package com.lanrerix.basedataobjectbox;

import com.lanrerix.basedataobjectbox.filter.DBFaceImage;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.history.History;
import com.lanrerix.basedataobjectbox.history.HistoryItemBean;
import com.lanrerix.basedataobjectbox.history.History_;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat_;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.Property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyObjectBoxTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BoxStore store;

    @Before
    public void setUp() throws Exception {
        store = MyObjectBox.builder().directory(folder.newFolder("objectbox")).build();
    }

    @After
    public void tearDown() {
        store.close();
    }

    /** Every registered entity goes through its generated cursor and comes back, strings too. */
    @Test
    public void everyEntityPutsAndReadsBack() throws Exception {
        assertEquals(24, store.getAllEntityClasses().size());
        for (Class<?> entityClass : store.getAllEntityClasses()) {
            Box<Object> box = store.boxFor((Class<Object>) entityClass);
            Object entity = entityClass.newInstance();
            for (Property<Object> property : box.getEntityInfo().getAllProperties()) {
                if (property.type == String.class) {
                    stringField(entityClass, property).set(entity, property.name);
                }
            }
            long id = box.put(entity);
            assertTrue(entityClass.getSimpleName(), id > 0);
            Object read = box.get(id);
            for (Property<Object> property : box.getEntityInfo().getAllProperties()) {
                if (property.type == String.class) {
                    assertEquals(property.name, stringField(entityClass, property).get(read));
                }
            }
        }
    }

    private static Field stringField(Class<?> entityClass, Property<?> property) throws Exception {
        Field field = entityClass.getDeclaredField(property.name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void faceImageKeepsItsValues() {
        DBFaceImage faceImage = new DBFaceImage();
        faceImage.setPath("/sdcard/a.jpg");
        faceImage.setMediaId(42);
        faceImage.setOutBottom(12.5f);
        faceImage.setLastCheckedBlackVersion(3);
        faceImage.setLandmarks137(DBFaceImage.landmarksArrayToStr(new float[]{1.5f, -2f}));
        long id = store.boxFor(DBFaceImage.class).put(faceImage);

        DBFaceImage read = store.boxFor(DBFaceImage.class).get(id);
        assertEquals("/sdcard/a.jpg", read.getPath());
        assertEquals(42, read.getMediaId());
        assertEquals(12.5f, read.getOutBottom(), 0f);
        assertEquals(3, read.getLastCheckedBlackVersion());
        float[] landmarks = DBFaceImage.landmarksStrToArray(read.getLandmarks137());
        assertEquals(-2f, landmarks[1], 0f);
    }

    /** A chat message with its owner: the owner is stored with it and the session index finds it. */
    @Test
    public void chatMessageKeepsOwnerAndIsFoundBySession() {
        DBUserInfo owner = new DBUserInfo();
        owner.wowoId = "w1";
        IMTwoManChat chat = new IMTwoManChat();
        chat.sessionId = "s1";
        chat.messageContent = "hi";
        chat.weight = 0.5f;
        chat.isAnimated = true;
        chat.owner.setTarget(owner);
        store.boxFor(IMTwoManChat.class).put(chat);

        List<IMTwoManChat> found = store.boxFor(IMTwoManChat.class).query()
                .equal(IMTwoManChat_.sessionId, "s1").build().find();
        assertEquals(1, found.size());
        assertEquals("hi", found.get(0).messageContent);
        assertEquals(0.5f, found.get(0).weight, 0f);
        assertTrue(found.get(0).isAnimated);
        assertEquals("w1", found.get(0).owner.getTarget().wowoId);
    }

    /** Scan history: a History keeps its people through the to-many list. */
    @Test
    public void historyKeepsItsItems() {
        History history = new History();
        history.uniqueTrackId = "t1";
        HistoryItemBean item = new HistoryItemBean();
        item.wowoId = "w9";
        history.list.add(item);
        store.boxFor(History.class).put(history);

        History read = store.boxFor(History.class).query()
                .equal(History_.uniqueTrackId, "t1").build().findFirst();
        assertEquals(1, read.list.size());
        assertEquals("w9", read.list.get(0).wowoId);
    }
}
