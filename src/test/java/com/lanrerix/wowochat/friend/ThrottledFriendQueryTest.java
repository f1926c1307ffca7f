package com.lanrerix.wowochat.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrerix.basedataobjectbox.MyObjectBox;
import com.lanrerix.basedataobjectbox.friend.FriendBean;
import com.lanrerix.basedataobjectbox.friend.FriendBean_;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.reactive.DataSubscription;
import unnamed.ThrottledCallback;

/**
 * The friend, notification and session lists show stored rows through an ObjectBox query observed
 * by a ThrottledCallback: each new result of the query reaches onValue on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ThrottledFriendQueryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BoxStore store;
    private final List<List<FriendBean>> delivered = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        store = MyObjectBox.builder().directory(folder.newFolder("objectbox")).build();
    }

    @After
    public void tearDown() {
        store.close();
    }

    private static FriendBean friend(String wowoId, int blacked) {
        FriendBean bean = new FriendBean();
        bean.wowoId = wowoId;
        bean.nickName = wowoId;
        bean.isBlacked = blacked;
        return bean;
    }

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 200 && delivered.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
    }

    @Test
    public void storedFriendsReachTheListWithoutBlockedOnes() throws Exception {
        Box<FriendBean> box = store.boxFor(FriendBean.class);
        box.put(friend("ann", 0));
        box.put(friend("bob", 1));
        ThrottledCallback<List<FriendBean>> callback = new ThrottledCallback<List<FriendBean>>(32, null) {
            @Override
            public void onValue(List<FriendBean> friends) {
                delivered.add(friends);
            }
        };
        DataSubscription subscription = box.query().notEqual(FriendBean_.isBlacked, 1L).build()
                .subscribe().observer(callback);

        waitFor(1);
        assertEquals(1, delivered.size());
        assertEquals(1, delivered.get(0).size());
        assertEquals("ann", delivered.get(0).get(0).wowoId);

        box.put(friend("cid", 0));
        waitFor(2);
        assertEquals(2, delivered.size());
        assertEquals(2, delivered.get(1).size());
        subscription.cancel();
    }
}
