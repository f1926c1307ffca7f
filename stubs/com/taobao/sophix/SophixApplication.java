package com.taobao.sophix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sophix hot-fix SDK's stub Application (not served anywhere). Like the SDK, it hands the process
 * over to the real Application named by the nested class marked {@link SophixEntry}: it creates that application on
 * the stub's base context and runs its onCreate (and onTerminate). The host keeps the stub as the application object, so the stub
 * passes the activity lifecycle on to the callbacks that the real application registered.
 */
public class SophixApplication extends Application {

    private Application realApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            realApplication = (Application) entryClass().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(realApplication, getBaseContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("sophix: cannot create the entry application", e);
        }
        registerActivityLifecycleCallbacks(new Forwarder());
        realApplication.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        realApplication.onTerminate();
    }

    private Class<?> entryClass() {
        for (Class<?> c : getClass().getDeclaredClasses()) {
            SophixEntry entry = c.getAnnotation(SophixEntry.class);
            if (entry != null) {
                return entry.value();
            }
        }
        throw new IllegalStateException("sophix: no @SophixEntry in " + getClass().getName());
    }

    @SuppressWarnings("unchecked")
    private List<ActivityLifecycleCallbacks> realCallbacks() {
        try {
            Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
            field.setAccessible(true);
            List<ActivityLifecycleCallbacks> callbacks = (List<ActivityLifecycleCallbacks>) field.get(realApplication);
            synchronized (callbacks) {
                return new ArrayList<>(callbacks);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private class Forwarder implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (ActivityLifecycleCallbacks c : realCallbacks()) c.onActivityCreated(activity, savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (ActivityLifecycleCallbacks c : realCallbacks()) c.onActivityStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (ActivityLifecycleCallbacks c : realCallbacks()) c.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityLifecycleCallbacks c : realCallbacks()) c.onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (ActivityLifecycleCallbacks c : realCallbacks()) c.onActivityStopped(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (ActivityLifecycleCallbacks c : realCallbacks()) c.onActivitySaveInstanceState(activity, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (ActivityLifecycleCallbacks c : realCallbacks()) c.onActivityDestroyed(activity);
        }
    }
}
