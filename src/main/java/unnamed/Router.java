package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talvetra.mdlog.MDLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Navigation by path. Router.init reads the {@link Route} of every activity the manifest declares
 * and of the routed fragments; build(path) makes a request that carries the extras and starts the
 * activity (or returns a new fragment with the extras as its arguments).
 */
public class Router {

    private static final String LOG_TAG = "Router";

    /**
     * Fragments are not in the manifest: these are the ones reached by path.
     */
    private static final String[] FRAGMENT_ROUTES = {
            "com.lanrerix.wowochat.sessionlist.SessionListFragment",
            "com.lanrerix.wowoalbum.album.view.AlbumFragment",
            "com.talvetra.wowo.recommend.LocalAlbumFragment",
    };

    private static final Router INSTANCE = new Router();
    private static final Map<String, Class<?>> routes = new HashMap<>();
    private static Application application;
    private static boolean logEnabled;

    public static void enableLog() {
        logEnabled = true;
    }

    public static void enableDebug() {
        logEnabled = true;
    }

    public static synchronized void init(Application app) {
        application = app;
        routes.clear();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    register(activity.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            MDLog.printErrStackTrace(LOG_TAG, e);
        }
        for (String fragment : FRAGMENT_ROUTES) {
            register(fragment);
        }
    }

    private static void register(String className) {
        try {
            Class<?> cls = Class.forName(className);
            Route route = cls.getAnnotation(Route.class);
            if (route != null) {
                routes.put(TextUtils.isEmpty(route.path()) ? route.value() : route.path(), cls);
            }
        } catch (ClassNotFoundException e) {
            MDLog.printErrStackTrace(LOG_TAG, e);
        }
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public static Router get() {
        return INSTANCE;
    }

    public static Request newRequest() {
        return new Request(null);
    }

    public Request build(String path) {
        return new Request(path);
    }

    public Request withPath(String path) {
        return build(path);
    }

    public Request route(String path) {
        return build(path);
    }

    public Request navigate(String path) {
        return build(path);
    }

    /**
     * One navigation: the path, the extras and the transition.
     */
    public static class Request {
        private String path;
        private final Bundle extras = new Bundle();
        private int enterAnim = -1;
        private int exitAnim = -1;

        Request(String path) {
            this.path = path;
        }

        public Request to(String path) {
            this.path = path;
            return this;
        }

        public Request with(Bundle bundle) {
            if (bundle != null) {
                extras.putAll(bundle);
            }
            return this;
        }

        public Request withString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Request withInt(String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        public Request withLong(String key, long value) {
            extras.putLong(key, value);
            return this;
        }

        public Request withBoolean(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public Request withParcelable(String key, Parcelable value) {
            extras.putParcelable(key, value);
            return this;
        }

        public Request withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
            extras.putParcelableArrayList(key, value);
            return this;
        }

        public Request withStringArrayList(String key, ArrayList<String> value) {
            extras.putStringArrayList(key, value);
            return this;
        }

        public Request withStringList(String key, List<String> value) {
            extras.putStringArrayList(key, value == null ? null : new ArrayList<>(value));
            return this;
        }

        public Request withSerializable(String key, Serializable value) {
            extras.putSerializable(key, value);
            return this;
        }

        public Request withTransition(int enterAnim, int exitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            return this;
        }

        public Request withAnim(int enterAnim, int exitAnim) {
            return withTransition(enterAnim, exitAnim);
        }

        public Request withAnimation(int enterAnim, int exitAnim) {
            return withTransition(enterAnim, exitAnim);
        }

        public Object navigation() {
            return navigation(null, -1);
        }

        public Object navigation(Context context) {
            return navigation(context, -1);
        }

        /**
         * Starts the activity of the path (for a result when requestCode >= 0 and context is an
         * activity), or returns a new instance of its fragment; null when no route has the path.
         */
        public Object navigation(Context context, int requestCode) {
            Class<?> target = routes.get(path);
            if (target == null) {
                MDLog.e(LOG_TAG, "no route for path %s", path);
                return null;
            }
            if (logEnabled) {
                MDLog.i(LOG_TAG, "navigate %s -> %s", path, target.getName());
            }
            if (Fragment.class.isAssignableFrom(target) || android.app.Fragment.class.isAssignableFrom(target)) {
                try {
                    Object fragment = target.newInstance();
                    if (fragment instanceof Fragment) {
                        ((Fragment) fragment).setArguments(extras);
                    } else {
                        ((android.app.Fragment) fragment).setArguments(extras);
                    }
                    return fragment;
                } catch (ReflectiveOperationException e) {
                    MDLog.printErrStackTrace(LOG_TAG, e);
                    return null;
                }
            }
            Context from = context == null ? application : context;
            Intent intent = new Intent(from, target);
            intent.putExtras(extras);
            if (from instanceof Activity) {
                Activity activity = (Activity) from;
                if (requestCode >= 0) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
                if (enterAnim != -1 && exitAnim != -1) {
                    activity.overridePendingTransition(enterAnim, exitAnim);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                from.startActivity(intent);
            }
            return null;
        }

        public Object navigate() {
            return navigation();
        }

        public Object navigate(Context context) {
            return navigation(context);
        }

        public Object navigateForResult(Activity activity, int requestCode) {
            return navigation(activity, requestCode);
        }

        public Object start() {
            return navigation();
        }

        public Object start(Context context) {
            return navigation(context);
        }
    }
}
