/*
 * Keeps an app-wide record of activities by listening to lifecycle callbacks, once register has
 * been given an Application. Creation adds an activity to the end of an ordered list and
 * destruction removes it, so the list end holds the newest pushed activity. Start and stop move a
 * counter that drives the foreground flag, while resume and pause set and clear the current
 * activity. The finish methods call finish on activities and drop them from the list at once. The
 * constructor is private, so callers reach the single instance through getInstance.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talvetra.wwutil.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker
{

    /**
     * Ordered from oldest to newest push; an activity is never held twice, because pushActivity
     * moves a repeated one to the end.
     */
    private List<Activity> activities;

    /**
     * Counts activities that have started and not yet stopped; inForeground is true exactly while
     * this count is above zero.
     */
    public int activityStartCount = 0;

    private Activity currentActivity;

    private boolean inForeground = false;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            pushActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            currentActivity = activity;

            // The count rises on start and falls on stop, never below zero. inForeground turns
            // false once every started activity has stopped.
            if (activityStartCount == 0)
            {
                // 切换到前台
                inForeground = true;
            }
            activityStartCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared on every pause, whichever activity paused, so it stays null between one
            // activity's pause and the next resume.
            currentActivity = null;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The guard keeps the count at zero or above when a stop arrives without a matching
            // start, for example for an activity that started before register was called.
            if (activityStartCount > 0)
            {
                activityStartCount--;
            }
            if (activityStartCount == 0)
            {
                // 切换到后台
                inForeground = false;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removal is usually a no-op for activities that finishActivity has already taken out
            // of the list.
            removeActivity(activity);
        }
    };

    private long createTime;

    private static ActivityTracker instance;

    private ActivityTracker()
    {
        // Records when the singleton was first built; getCreateTime returns it.
        createTime = System.currentTimeMillis();
        activities = new ArrayList<>();
    }

    /**
     * Lazy creation checked twice: the unlocked read returns quickly once built, and the check
     * inside the lock stops two racing threads from each building an instance.
     */
    public static ActivityTracker getInstance()
    {
        if (null != instance)
            return instance;

        synchronized (ActivityTracker.class)
        {
            if (null == instance)
                instance = new ActivityTracker();
        }
        return instance;
    }

    public void register(Application application)
    {
        // Until this runs no lifecycle events arrive, so the list stays empty and isInForeground
        // stays false.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Ignores a null activity and activities not in the list.
     */
    public void removeActivity(Activity activity)
    {
        if (activity == null || activities == null)
        {
            return;
        }

        if (activities.contains(activity))
        {
            activities.remove(activity);
        }
    }

    /**
     * 结束单个Activity并将其从列表中移除
     *
     * @param activity 需要结束的Activity
     */
    public void finishActivity(Activity activity)
    {
        if (activity == null)
        {
            return;
        }

        // The activity is finished even if it was never tracked; it is removed from the list right
        // away rather than waiting for onActivityDestroyed.
        activity.finish();
        if (activities.contains(activity))
        {
            activities.remove(activity);
        }
    }

    /**
     * 顶层Activity到底部
     *
     * @param activity 放置在末尾的Activity
     */
    public void pushActivity(Activity activity)
    {
        if (activities == null)
        {
            activities = new ArrayList<>();
        }

        if (!activities.contains(activity))
        {
            activities.add(activity);
        } else
        {    // 如果包含，先删除，再重新添加到末尾
            activities.remove(activity);
            activities.add(activity);
        }
    }

    /**
     * 退出除了指定Activity之外的所有Activity
     *
     * @param activityClass activityClass Activity的Class名
     */
    public void finishAllExcept(Class activityClass)
    {
        if (ValueUtils.isEmpty(activities))
        {
            // 列表为空
            return;
        }

        // Loops over a copy because finishActivity removes entries from activities during the
        // loop.
        List<Activity> snapshot = new ArrayList<>(activities);
        for (int i = 0; i < snapshot.size(); i++)
        {
            Activity activity = snapshot.get(i);
            // Compares the exact runtime class, so a subclass of activityClass is still finished;
            // with null nothing matches and every activity is finished.
            if (activity != null && !activity.getClass().equals(activityClass))
            {
                finishActivity(activity);
            }
        }
    }

    /**
     * 退出所有的Activity
     */
    public void finishAll()
    {
        // Null never equals a class, so finishAllExcept finishes every listed activity.
        finishAllExcept(null);
    }

    public int getActivityCount()
    {
        return activities != null ? activities.size() : 0;
    }

    public Activity getCurrentActivity()
    {
        return currentActivity;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public boolean isInForeground()
    {
        return inForeground;
    }
}
