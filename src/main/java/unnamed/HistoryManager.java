/*
 * Keeps recently viewed users in an ObjectBox box, one entry per user id, and returns them newest
 * first. A lazily created singleton opens the box from the user box store and deletes expired
 * entries; the static methods call ensureInstance before using the static box. A sign-out event
 * resets the singleton, so the next call reopens the box and registers for sign-out again.
 */
package unnamed;

import android.text.TextUtils;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.event.SignOutEvent;
import com.lanrerix.basedataobjectbox.history.HistoryItemBean;
import com.lanrerix.basedataobjectbox.history.HistoryItemBean_;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HistoryManager {

    private BoxStore boxStore;

    private static HistoryManager instance;
    /**
     * Static so the static methods can reach it; reset leaves this reference in place until the
     * next construction replaces it.
     */
    private static Box<HistoryItemBean> historyBox;

    /**
     * Registers for SignOutEvent before opening the box. Every construction re-registers,
     * which matters after reset has unregistered it.
     */
    private HistoryManager() {
        subscriber.register();
        boxStore = WowoUtils.getWowoApplication().getUserBoxStore();
        historyBox = boxStore.boxFor(HistoryItemBean.class);
        // Expiry runs only here, on the first use after startup or after a reset.
        removeExpired();
    }

    static MainThreadSubscriber<SignOutEvent> subscriber = new MainThreadSubscriber<SignOutEvent>() {
        @Override
        public void onEventMainThread(SignOutEvent sessionExpiredEvent) {
            HistoryManager.reset();
        }
    };

    private static void ensureInstance() {
        // subscribe SESSION EXPIRED EVENT ONLY WHEN WE NEED TO INIT IT
        if (instance == null) {
            synchronized (HistoryManager.class) {
                if (instance == null) {
                    instance = new HistoryManager();
                }
            }
        }
    }

    /**
     * Clears the singleton without closing the box, so the next ensureInstance builds a new one.
     */
    public static void reset() {
        if (subscriber != null) {
            subscriber.unregister();
        }
        instance = null;
    }

    public static synchronized void saveHistory(final UserTagBean user) {
        ensureInstance();
        if (user == null || TextUtils.isEmpty(user.getWowoId())) {
            return;
        }
        // The lookup and the write run on a WowoService thread; the method's lock covers only
        // scheduling the task, not the write itself.
        WowoService.execute(1, new Runnable() {
            @Override
            public void run() {
                try {
                    // Reusing the bean that has the same id updates it in place, so a user viewed
                    // twice stays one entry with a newer time.
                    HistoryItemBean bean = historyBox.query()
                            .equal(HistoryItemBean_.wowoId, user.getWowoId())
                            .build()
                            .findFirst();
                    if (bean == null) {
                        bean = new HistoryItemBean();
                    }
                    bean.nickName = user.user.base.getNickName();
                    bean.signature = user.user.base.getSignature();
                    bean.avatar = user.user.base.getPhotoUrl();
                    bean.wowoId = user.user.base.getWowoId();
                    bean.man = user.user.base.gender == 1;
                    // Like, friend and tag fields are copied only when the extended profile
                    // exists; otherwise an existing bean keeps its old values.
                    if (!user.extUserIsNull()) {
                        bean.likeCount = user.user.ext.likeCount;
                        bean.haveLike = user.user.ext.haveLike == 1;
                        bean.myFriend = user.user.ext.isMyFriend == 1;
                        bean.tagCount = user.user.ext.tagCount;
                    }
                    bean.time = System.currentTimeMillis();
                    historyBox.put(bean);
                } catch (IllegalStateException e) {
                    // Constructing a new manager re-registers the subscriber and reassigns the
                    // static box; this save is not repeated and instance is left unchanged.
                    new HistoryManager();
                }
            }
        });
    }

    public static synchronized List<HistoryItemBean> getHistory() {
        try {
            ensureInstance();
            List<HistoryItemBean> list = historyBox.getAll();
            if (list != null) {
                Collections.sort(list, new Comparator<HistoryItemBean>() {
                    @Override
                    public int compare(HistoryItemBean listItem1, HistoryItemBean listItem2) {
                        return compareByTime(listItem1, listItem2);
                    }

                    public int compareByTime(HistoryItemBean item1, HistoryItemBean item2) {
                        // Newest first: times 100, 300, 200 sort to 300, 200, 100.
                        return item1.time > item2.time ? -1 : (item1.time < item2.time ? 1 : 0);
                    }
                });
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static synchronized void removeExpired() {
        try {
            // The cutoff is now minus 86,400,000 ms, which is 24 hours; entries stamped before it
            // are deleted.
            List<HistoryItemBean> list = historyBox.query()
                    .less(HistoryItemBean_.time, System.currentTimeMillis() - 24 * 3600 * 1000)
                    .build()
                    .find();
            historyBox.remove(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
