/*
 * Keeps scan history records in the user ObjectBox store and exposes them through static methods.
 * Most public methods first call getInstance. That lazily builds the singleton, whose constructor
 * opens the History and HistoryItemBean boxes into static fields and registers a subscriber. When
 * a user database is created, that subscriber drops the instance, so the next call rebinds to the
 * new store. addHistory and getAll first purge records older than one day. getAll returns the
 * records newest first, capped at 200. addHistory and remoAll do their store writes on a
 * ThreadUtils worker.
 */
package com.talvetra.wowo.history;

import android.text.TextUtils;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.event.UserDBCreateEvent;
import com.talvetra.framework.event.subscriber.MainThreadSubscriber;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.task.ThreadUtils;
import com.lanrerix.basedataobjectbox.history.History;
import com.lanrerix.basedataobjectbox.history.HistoryItemBean;
import com.lanrerix.basedataobjectbox.history.History_;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HistoryHandler {

    /**
     * Lazily built singleton. clear() sets it to null, so the next getInstance constructs a new
     * handler and reloads the boxes from the current user store.
     */
    private static HistoryHandler instance;
    /**
     * These are static so the static methods can reach them. They are reassigned every time a
     * handler is constructed.
     */
    private static Box<History> mHistoryBox;
    private static Box<HistoryItemBean> mHistoryItemBox;
    private BoxStore mBoxStore;

    /**
     * On UserDBCreateEvent this drops the singleton. The next call then opens the boxes of the
     * newly created user store.
     */
    MainThreadSubscriber subscriber = new MainThreadSubscriber<UserDBCreateEvent>() {
        @Override
        public void onEventMainThread(UserDBCreateEvent param) {
            clear();
        }
    };

    private HistoryHandler() {
        subscriber.register();
        mBoxStore = WowoKit.getApp().getUserBoxStore();
        mHistoryBox = mBoxStore.boxFor(History.class);
        mHistoryItemBox = mBoxStore.boxFor(HistoryItemBean.class);
    }

    /**
     * Double-checked lazy creation. It returns nothing and is called only for its side effect of
     * initialising the static boxes.
     */
    private static void getInstance() {
        if (instance == null) {
            synchronized (HistoryHandler.class) {
                if (instance == null) {
                    instance = new HistoryHandler();
                }
            }
        }
    }

    public static void clear() {
        instance = null;
    }

    /**
     * 添加历史记录
     *
     * @param trackId
     * @param list
     * @param index
     */
    public static synchronized void addHistory(final String trackId, final List<UserTagBean> list, final int index) {
        getInstance();
        // The body runs on a worker, so the method's synchronized lock covers only the scheduling,
        // not the store writes.
        ThreadUtils.execute(1, new Runnable() {
            @Override
            public void run() {
                try {
                    deleteWithTimeOut();
                    int position = index;
                    if (BaseTypeUtils.isListEmpty(list)) {
                        return;
                    }
                    // The whole batch is skipped when its first entry exists but has an empty wowo
                    // id.
                    if (BaseTypeUtils.getElementFromList(list, 0) != null && TextUtils.isEmpty(list.get(0).getWowoId())) {
                        return;
                    }
                    List<HistoryItemBean> beans = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        UserTagBean bean = list.get(i);
                        // Entries without a base user are dropped, so an index into beans can
                        // point at a different person than the same index in list.
                        if (bean == null || bean.baseUserIsNull()) {
                            continue;
                        }
                        HistoryItemBean itembean = new HistoryItemBean();
                        itembean.nickName = bean.user.base.getNickName();
                        itembean.signature = bean.user.base.getSignature();
                        itembean.avatar = bean.user.base.getPhotoUrl();
                        itembean.wowoId = bean.user.base.getWowoId();
                        beans.add(itembean);
                    }
                    if (beans.isEmpty()) {
                        return;
                    }
                    // Clamps the index to the last kept bean. For example, index 5 with 3 kept
                    // beans gives position 2.
                    position = Math.min(position, beans.size() - 1);
                    // Removes the first record already stored under this track id before the new
                    // one is saved.
                    History history = mHistoryBox.query().equal(History_.uniqueTrackId, trackId).build().findFirst();
                    if (history!= null) {
                        mHistoryBox.remove(history);
                    }
                    // Reuses a stored record for the same selected wowo id if one exists. Scanning
                    // the same person again then updates that record instead of adding a second
                    // one.
                    history = mHistoryBox.query().equal(History_.wowoId, beans.get(position).wowoId).build().findFirst();
                    if (history == null) {
                        history = new History();
                    }
                    history.uniqueTrackId = trackId;
                    history.time = System.currentTimeMillis();
                    history.wowoId = beans.get(position).wowoId;
                    history.lastIndex = position;
                    // Replaces the item relation wholesale with the freshly built list.
                    history.list.clear();
                    history.list.addAll(beans);
                    mHistoryBox.put(history);
                } catch (IllegalStateException e) {
                    // Constructing a handler reassigns the static boxes from the current user
                    // store for later calls. This write is not repeated.
                    new HistoryHandler();
                }

            }
        });

    }

    /**
     * 获取所有扫描记录
     *
     * @return
     */
    public static synchronized List<History> getAll() {
        List<History> list = null;
        try {
            getInstance();
            deleteWithTimeOut();
            list = mHistoryBox.getAll();
            if (list != null) {
                Collections.sort(list, new Comparator<History>() {
                    @Override
                    public int compare(History o1, History o2) {
                        // Newest first. Equal times keep the store's order.
                        return o1.time > o2.time ? -1 : (o1.time < o2.time ? 1 : 0);
                    }
                });
            }
            // Keeps only the 200 newest records. With 250 records, indexes 200 to 249 are deleted
            // and the first 200 are returned as a subList view of the sorted list.
            if (BaseTypeUtils.getListSize(list) > 200) {
                List<History> removeList = list.subList(200, list.size());
                removeItem(removeList);
                mHistoryBox.remove(removeList);
                list = list.subList(0, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    private static synchronized void deleteWithTimeOut() {
        try {
            getInstance();
            // The cut-off is 86,400,000 ms (one day) before now. Only records whose time is
            // strictly earlier are selected.
            Query<History> query = mHistoryBox.query().less(History_.time, System.currentTimeMillis() - 1000 * 24 * 60 * 60).build();
            List<History> list = query.find();
            // Empties each expired record's item relation before the records themselves are
            // removed.
            removeItem(list);
            mHistoryBox.remove(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the record as given without calling getInstance, so the boxes must already have been
     * opened by an earlier call. A null argument is ignored.
     */
    public static synchronized void updateHistory(final History history) {
        if (history != null) {
            mHistoryBox.put(history);
        }
    }

    /**
     * 删除所有数据
     */
    public static synchronized void remoAll() {
        getInstance();
        try {
            // Both boxes are emptied on a worker. The catch covers only failures while scheduling,
            // not failures inside run.
            ThreadUtils.execute(1, new Runnable() {
                @Override
                public void run() {
                    mHistoryBox.removeAll();
                    mHistoryItemBox.removeAll();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除某一条数据
     *
     * @param trackId
     */
    public static synchronized void removeLastTrackId(String trackId) {
        getInstance();
        try {
            // Matches every record with this track id, not just the first, and removes them all.
            List<History> history = mHistoryBox.query().equal(History_.uniqueTrackId, trackId).build().find();
            if (!BaseTypeUtils.isListEmpty(history)) {
                removeItem(history);
                mHistoryBox.remove(history);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the item relation of each given record by removing all of its own items. The records
     * themselves are not deleted here.
     */
    private static synchronized void removeItem(List<History> list) {
        if (!BaseTypeUtils.isListEmpty(list)) {
            getInstance();
            try {
                int n = list.size();
                for (int i = 0; i < n; i++) {
                    History item = list.get(i);
                    item.list.removeAll(list.get(i).list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
