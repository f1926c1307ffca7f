package com.talvetra.wowo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.framework.im.main.XService;
import com.talvetra.framework.task.ClusterClientTask;
import com.talvetra.wwutil.task.ThreadUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import dynamicresource.DynamicResourceManager;
import dynamicresource.ModelLoader;
import dynamicresource.ResourceFileHelper;
import dynamicresource.ResourceItem;
import unnamed.FaceManager;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper that starts the program the way the host does: the launcher activity of the
 * manifest, the permissions it asks for granted, then each activity it starts in turn.
 */
public final class Launcher {

    private Launcher() {
    }

    /**
     * Copies a saved app data folder (from an earlier run: its files and preferences, as a phone
     * keeps them) into the app's data before the application is created; needs
     * @LazyApplication(ON) on the test.
     */
    public static void restoreFiles(Path saved) throws IOException {
        if (saved == null || !Files.isDirectory(saved)) {
            return;
        }
        copyTree(saved, dataDir());
    }

    /** The folder the application's getDataDir() will be (files, shared_prefs, ...). */
    static Path dataDir() {
        return RuntimeEnvironment.getTempDirectory().createIfNotExists("com.talvetra.wowo-dataDir");
    }

    public static void saveFiles(Path target) throws IOException {
        copyTree(RuntimeEnvironment.getApplication().getDataDir().toPath(), target);
    }

    /** A file the app removes while it is copied (an image cache's .tmp) is skipped. */
    private static void copyTree(Path from, Path to) throws IOException {
        Files.walkFileTree(from, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                Files.createDirectories(to.resolve(from.relativize(dir).toString()));
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                try {
                    Files.copy(file, to.resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
                } catch (NoSuchFileException gone) {
                }
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFileFailed(Path file, IOException e) throws IOException {
                if (e instanceof NoSuchFileException) {
                    return FileVisitResult.CONTINUE;
                }
                throw e;
            }
        });
    }

    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    /**
     * From now on a service the manifest declares is created when the app binds it, as the system
     * does: onCreate, then onBind, then the binder to the app's connection (Robolectric's real
     * bound services; without this the host hands out no service at all).
     */
    public static void createBoundServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /**
     * Ends the activities launch() started, the last first, and the services bound since
     * createBoundServices() (unbound, so destroyed), as the system would on exit.
     */
    public static void close() {
        XService im = ReflectionHelpers.getStaticField(XService.class, "instance");
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = STARTED.get(i);
            // a finished screen left alive keeps its presenters on the event bus
            if (!destroyed(controller.get())) {
                controller.pause().stop().destroy();
            }
        }
        STARTED.clear();
        location = null;
        // the next run is a new process: FileProvider reads its roots (its static cache) again
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
        if (Boolean.getBoolean("robolectric.bindRealServices")) {
            Application app = RuntimeEnvironment.getApplication();
            for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
                app.unbindService(connection);
            }
            ShadowLooper.idleMainLooper();
            System.clearProperty("robolectric.bindRealServices");
        }
        // the next run is a new process: its gallery clustering client binds a new ClusterService
        // (this one's, unbound, would only be resumed with this run's scanned photos)
        ReflectionHelpers.setStaticField(ClusterClientTask.class, "instance", null);
        ReflectionHelpers.setStaticField(FaceManager.class, "instance", null);
        // the next run is a new process: the model downloads this run started end in this run, then
        // its resource manager starts empty: it asks for the model config again (no 30-minute wait
        // from this run's fetch) and downloads from that run's stand-in into that run's data dir
        try {
            Object downloader = ReflectionHelpers.callStaticMethod(Class.forName("dynamicresource.ResourceDownloader"), "getInstance");
            ReflectionHelpers.<ExecutorService>getField(downloader, "executor").submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        DynamicResourceManager manager = DynamicResourceManager.getInstance();
        ReflectionHelpers.setField(ReflectionHelpers.getField(manager, "configSyncer"), "serverFetched", false);
        for (ResourceItem item : ReflectionHelpers.<java.util.Map<String, ResourceItem>>getField(manager, "resources").values()) {
            item.setConfig(null);
            item.setEnabled(false);
            item.setState(0);
            item.setGuid(null);
        }
        for (String dir : new String[] {"rootDir", "processingDir", "zipDir", "seerDir", "externalSourceDir"}) {
            ReflectionHelpers.setStaticField(ResourceFileHelper.class, dir, null);
        }
        for (String path : new String[] {"fdModelPath", "frModelPath", "faModelPath"}) {
            ReflectionHelpers.setStaticField(ModelLoader.class, path, null);
        }
        endKeepAlive(im);
        // the next run is a new process: an IM login still running ends in this run, then the
        // service's static flags start offline (one that succeeded after its service was destroyed
        // left online set, and the next service took itself as signed in and never logged in)
        ThreadPoolExecutor login = ThreadUtils.getThreadPool(ThreadUtils.TYPE_RIGHT_NOW);
        try {
            for (int i = 0; i < 500 && login != null && login.getActiveCount() > 0; i++) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ReflectionHelpers.setStaticField(XService.class, "online", false);
        ReflectionHelpers.setStaticField(XService.class, "working", false);
    }

    /**
     * The IM keep-alive thread outlives its connection (the writer's shutdown does nothing) and
     * after each sleep resends drafts on the user store: once the test has closed the store it
     * throws there, and Bugly's handler (set by any earlier WowoApplication) exits the JVM. Ended
     * as on exit: the writer released, the sleep cut short, its last resend run while the store is open.
     */
    public static void endKeepAlive(XService im) {
        Object writer = im == null || im.connection == null ? null : ReflectionHelpers.getField(im.connection, "packetWriter");
        if (writer != null) {
            ReflectionHelpers.callInstanceMethod(writer, "release");
        }
        try {
            for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                if (Stream.of(thread.getValue()).anyMatch(f -> f.getClassName().endsWith("PacketWriter$KeepAliveTask"))) {
                    // also the one of a connection a sign-out ended (its XService gone): its own writer
                    Object task = ReflectionHelpers.getField(thread.getKey(), "target");
                    if (task != null) {
                        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(task, "this$0"), "release");
                    }
                    thread.getKey().interrupt();
                    thread.getKey().join(5000);
                    // the resend runs on the inner pool
                    ThreadPoolExecutor inner = ThreadUtils.getThreadPool(ThreadUtils.TYPE_INNER);
                    ran(ThreadUtils.TYPE_INNER, inner == null ? 0 : inner.getCorePoolSize());
                }
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns once the tasks queued before on the app's pool of that type (with that many threads) have run: each thread holds a later one. */
    public static void ran(int type, int threads) throws InterruptedException {
        CountDownLatch free = new CountDownLatch(threads);
        for (long i = free.getCount(); i > 0; i--) {
            ThreadUtils.execute(type, () -> {
                free.countDown();
                try {
                    free.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            });
        }
        free.await(5, TimeUnit.SECONDS);
    }

    /** Starts the launcher activity and follows where it routes; returns the activity that stays. */
    public static Activity launch() throws Exception {
        createBoundServices();
        // the device's shared storage is there, as on a phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = pm.queryIntentActivities(intent, 0);
        intent.setClassName(app, launchers.get(0).activityInfo.name);
        return start(intent, null);
    }

    /** Starts the activities the app has started since (e.g. on a tap on the shown one) in turn; returns the one that stays. */
    public static Activity follow(Activity shown) throws Exception {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(shown).getNextStartedActivity();
        }
        return intent == null ? shown : start(intent, shown);
    }

    private static Activity start(Intent intent, Activity current) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (intent != null) {
            Activity started = start(intent);
            if (current == null || !started.isFinishing()) {
                current = started;
            }
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(started).getNextStartedActivity();
            }
        }
        // the host destroys the screens that have finished
        for (ActivityController<? extends Activity> controller : STARTED) {
            if (controller.get().isFinishing() && !destroyed(controller.get())) {
                controller.pause().stop().destroy();
            }
        }
        return current;
    }

    /** The screens the host still has (started, not destroyed), the first started first. */
    static List<Class<?>> running() {
        List<Class<?>> out = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : STARTED) {
            if (!destroyed(controller.get())) {
                out.add(controller.get().getClass());
            }
        }
        return out;
    }

    /** The framework's own flag: BaseActivity.isDestroyed() is true once finishing. */
    private static boolean destroyed(Activity activity) {
        return (Boolean) ReflectionHelpers.getField(activity, "mDestroyed");
    }

    /**
     * Starts an activity the app or a notification asks for, as the host does: an activity of a
     * single launch mode that is running gets the intent through onNewIntent (a singleTask one
     * after the screens above it are ended), else a new one starts.
     */
    public static Activity start(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        for (ActivityController<? extends Activity> controller : STARTED) {
            Activity running = controller.get();
            if (mode != ActivityInfo.LAUNCH_MULTIPLE && !running.isDestroyed()
                    && running.getClass().getName().equals(intent.getComponent().getClassName())) {
                for (int i = STARTED.size() - 1; mode == ActivityInfo.LAUNCH_SINGLE_TASK && STARTED.get(i) != controller; i--) {
                    if (!destroyed(STARTED.get(i).get())) {
                        STARTED.get(i).get().finish();
                        STARTED.get(i).pause().stop().destroy();
                    }
                }
                controller.newIntent(intent);
                return running;
            }
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** The controller of an activity the launcher started (to cover and uncover it, as another screen does). */
    static ActivityController<? extends Activity> controller(Activity activity) {
        return STARTED.stream().filter(c -> c.get() == activity).findFirst().get();
    }

    private static Location location;

    /** The device's position: from now on its GPS reports this fix while the program runs (run). */
    public static void setLocation(double lat, double lng) {
        location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
    }

    /**
     * Lets the program run as on a device until done (or about maxMillis): the main thread runs
     * what is posted to it, the GPS (after setLocation) reports its fix to the app's listeners.
     */
    public static boolean run(Callable<Boolean> done, long maxMillis) throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (long t = 0; t < maxMillis && !done.call(); t += 20) {
            // a fix a second (of the main thread's clock)
            if (location != null && t % 400 == 0) {
                shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                location.setTime(System.currentTimeMillis());
                location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(lm).simulateLocation(new Location(location));
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return done.call();
    }

    /** The activity's name and the texts of its visible views (buttons included), one a line. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("screen: ").append(activity.getClass().getName()).append('\n');
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (String t : texts) {
            out.append("  ").append(t).append('\n');
        }
        return out.toString();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String kind = view.isClickable() ? "button" : "text";
            texts.add(kind + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
