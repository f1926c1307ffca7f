/*
 * Tracks the app's activities through lifecycle callbacks that init registers on the Application.
 * One lazily created instance keeps weak references to live activities in a SparseArray keyed by
 * hashCode. Entries are added on create and removed on destroy. It also holds the activity last
 * started or resumed, and a started-activity count that flips the foreground flag at zero.
 */
package com.talvetra.wwutil.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.talvetra.wwutil.BaseTypeUtils;

import java.lang.ref.WeakReference;

public class AppManager {
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * The unlocked check serves the common case, and the synchronized re-check keeps two racing
     * first callers from each building an instance.
     */
    public static AppManager getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (AppManager.class) {
            if (instance == null) {
                instance = new AppManager();
            }
        }

        return instance;
    }

    private Activity mCurrentFocusActivity;

    public Activity getCurrentFocusActivity() {
        return mCurrentFocusActivity;
    }

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // The weak reference lets the activity be collected, after which get() returns null,
            // and an activity with an equal hashCode replaces the earlier entry.
            mSparseActivity.put(activity.hashCode(), new WeakReference<>(activity));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mCurrentFocusActivity = activity;
            // Only the start that leaves zero marks the app as foreground, and later starts just
            // raise the count.
            if(count == 0){
                isAppOnForeground = true;
            }
            count++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mCurrentFocusActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Between a pause and the next start or resume there is no current activity, so the
            // getter returns null.
            mCurrentFocusActivity = null;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The count drops on stop, never below zero, and reaching zero marks the app as
            // background.
            if(count>0){
                count--;
            }
            if(count == 0){
                isAppOnForeground = false;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            //在这里进行清理活动Activity
            //清理不活跃的Activity
            BaseTypeUtils.removeElementFromSparse(mSparseActivity, activity.hashCode());
        }
    };

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * SparseArray keeps keys in ascending order, so index 0 is the smallest hashCode rather than
     * the earliest created activity, and its reference may already be cleared.
     */
    public Activity getFirstActivity() {
        WeakReference<Activity> activityWeakReference = BaseTypeUtils.getElementFromSparseWithIndex(mSparseActivity, 0);
        return activityWeakReference == null ? null : activityWeakReference.get();
    }

    /**
     * Likewise the largest hashCode key, or null when nothing is tracked.
     */
    public Activity getLastActivity() {
        if (!BaseTypeUtils.isSparseArrayEmpty(mSparseActivity)) {
            WeakReference<Activity> activityWeakReference = BaseTypeUtils.getElementFromSparseWithIndex(mSparseActivity, mSparseActivity.size() - 1);
            return activityWeakReference != null ? activityWeakReference.get() : null;
        }
        return null;
    }

    public SparseArray<WeakReference<Activity>> getSparseActivity() {
        return mSparseActivity;
    }

    // 获取此时进程的开始时间
    private long startTime = System.currentTimeMillis();

    /**
     * The value is taken when the singleton is constructed, on the first getInstance call.
     */
    public long getStartTime() {
        return startTime;
    }

    public int count = 0;

    private SparseArray<WeakReference<Activity>> mSparseActivity = new SparseArray<>();

    private boolean isAppOnForeground = false;

    public boolean isAppOnForeground(){
        return isAppOnForeground;
    }


}
