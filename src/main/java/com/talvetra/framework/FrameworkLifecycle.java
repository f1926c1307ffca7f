package com.talvetra.framework;

import android.app.Application;

/**
 * What the framework module does when the application is created: AppContext gets the application
 * and its main-thread handler (call on the main thread).
 */
public class FrameworkLifecycle {

    public static void onApplicationCreate(Application application) {
        AppContext.init(application, true);
    }
}
