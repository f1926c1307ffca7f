/*
 * Runs the native engine's lifecycle and frame loop from Java. run starts it with a static library
 * path and a per-instance work path. render and renderScene first drain queued tasks and held
 * messaging, then draw. end clears the queue and stops the engine. post queues Runnables under
 * this object's monitor, and they run on whichever thread next calls render. Messages and
 * listeners given before the native side reports running are kept in two lists and handed to the
 * XEMessageManager singleton at the next render; once it is running they go straight through.
 * Scene, window, game and engine accessors wrap native handles, and a separate group forwards AR
 * and frame callbacks.
 */
package com.dorviria.xeengine.xnative;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class XEDirector {

    /**
     * Shared by all directors. Must be set before run, which returns false while it is null or
     * empty.
     */
    private static String libraryPath;

    public static void setLibraryPath(final String libraryPath) {
        XEDirector.libraryPath = libraryPath;
    }

    /**
     * Per-instance; run also returns false while this is null or empty.
     */
    private String workPath;

    public void setWorkPath(String workPath) {
        this.workPath = workPath;
    }

    public boolean isRunning() {
        return nativeIsRunning();
    }

    /**
     * Checks both paths with TextUtils.isEmpty before the native start; after that, the native
     * result is returned as is.
     */
    public boolean run() {
        if (TextUtils.isEmpty(libraryPath)) {
            return false;
        }
        if (TextUtils.isEmpty(workPath)) {
            return false;
        }
        return nativeRun(libraryPath, workPath);
    }

    /**
     * Clears queued tasks under the monitor before the native stop, so tasks posted before end are
     * discarded.
     */
    public void end() {
        synchronized (this) {
            pendingTasks.clear();
        }
        nativeEnd();
    }

    public synchronized void clearTasks() {
        if (pendingTasks != null) {
            pendingTasks.clear();
        }
    }

    /**
     * Null tasks are ignored. Posting the same Runnable twice queues it twice, and it runs once
     * per post.
     */
    public synchronized void post(Runnable task) {
        if (task != null) {
            pendingTasks.add(task);
        }
    }

    /**
     * Takes one task at a time under the lock and runs it outside the lock. A task can therefore
     * post more tasks, and this same loop runs them before returning. The loop ends only when the
     * queue is found empty.
     */
    private void runTasks() {
        Runnable task;
        do {
            synchronized (this) {
                task = pendingTasks.isEmpty() ? null : pendingTasks.remove(0);
            }
            if (task != null) {
                task.run();
            }
        } while (task != null);
    }

    /**
     * FIFO queue guarded by this object's monitor: post appends to the end, runTasks removes index
     * 0.
     */
    private ArrayList<Runnable> pendingTasks = new ArrayList<>();

    /**
     * Listeners added before the native side runs; flushMessages moves them to XEMessageManager
     * and then clears this list.
     */
    private ArrayList<XEMessageManager.MessageListener> messageListeners = new ArrayList<>();
    /**
     * Messages sent before running; flushMessages delivers them in arrival order.
     */
    private ArrayList<String> pendingMessages = new ArrayList<>();

    /**
     * Adds the held listeners before delivering the held messages. The first addListener triggers
     * nativeRegister, so when any listener is held, registration happens before the first held
     * message reaches nativeReceived.
     */
    private void flushMessages() {
        if (messageListeners != null && !messageListeners.isEmpty()) {
            for (XEMessageManager.MessageListener listener : messageListeners) {
                XEMessageManager.getInstance().addListener(listener);
            }
            messageListeners.clear();
        }
        if (pendingMessages != null && !pendingMessages.isEmpty()) {
            for (String message : pendingMessages) {
                XEMessageManager.getInstance().receive(message);
            }
            pendingMessages.clear();
        }
    }

    /**
     * Does nothing unless the native side reports running. Tasks posted before this call run
     * before this frame is drawn.
     */
    public void render() {
        if (!isRunning()) {
            return;
        }
        runTasks();
        // 将在server中待注册的message注册给message manager
        flushMessages();
        nativeRender();
    }

    /**
     * Follows render's order but draws only the named scene; the name is passed on without an
     * empty check.
     */
    public void renderScene(String sceneName) {
        if (!isRunning()) {
            return;
        }
        runTasks();
        flushMessages();
        nativeRenderScene(sceneName);
    }

    public void resizeWindow(float width, float height) {
        nativeResizeWindow(width, height);
    }

    /**
     * Returns null for a handle that is not positive; each call wraps a new object. getGame,
     * getEngine and getTopScene work the same way.
     */
    public XEWindow getWindow() {
        long handle = nativeGetWindow();
        if (handle > 0) {
            return new XEWindow(handle);
        }
        return null;
    }

    public Game getGame() {
        long handle = nativeGetGame();
        if (handle > 0) {
            return new Game(handle);
        }
        return null;
    }

    public Engine getEngine() {
        long handle = nativeGetEngine();
        if (handle > 0) {
            return new Engine(handle);
        }
        return null;
    }

    /**
     * Null scenes or scenes whose handle is not positive are ignored.
     */
    public void pushScene(Scene scene) {
        if (scene == null || scene.handle <= 0) {
            return;
        }
        nativePushScene(scene.handle);
    }

    public void popScene() {
        nativePopScene();
    }

    public Scene getTopScene() {
        long handle = nativeGetTopScene();
        if (handle > 0) {
            return new Scene(handle);
        }
        return null;
    }

    /**
     * Needs a scene with a positive handle and a non-empty name; otherwise nothing happens.
     */
    public void presentScene(Scene scene, String sceneName) {
        if (scene == null || scene.handle <= 0 || TextUtils.isEmpty(sceneName)) {
            return;
        }
        nativePresentScene(scene.handle, sceneName);
    }

    public void dismissScene(String sceneName) {
        if (TextUtils.isEmpty(sceneName)) {
            return;
        }
        nativeDissmissScene(sceneName);
    }

    /**
     * Unlike the other getters, this wraps the native handle without checking that it is positive,
     * so the result is never null for a non-empty name.
     */
    public Scene getPresentScene(String sceneName) {
        if (TextUtils.isEmpty(sceneName)) {
            return null;
        }
        return new Scene(nativeGetPresentScene(sceneName));
    }

    /**
     * Returns null when native code gives no list; otherwise it builds one new Scene per handle,
     * in list order.
     */
    public List<Scene> getRunningScenes() {
        List<Long> sceneHandles = nativeGetRunningScene();
        if (sceneHandles != null) {
            List<Scene> scenes = new ArrayList<>(sceneHandles.size());
            for (Long scene : sceneHandles) {
                scenes.add(new Scene(scene));
            }
            return scenes;
        }
        return null;
    }

    /**
     * Null or empty messages are dropped before the running check.
     */
    public void sendMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (this.isRunning()) {
            // 如果java层已start，直接投递message给server
            XEMessageManager.getInstance().receive(message);
        } else {
            // 如果java层未start，待注册后再将message全部deliver
            pendingMessages.add(message);
        }
    }

    /**
     * Before running, listeners are only held, and they take effect at the first render after the
     * native side runs. Duplicates held here collapse when flushed, because XEMessageManager skips
     * listeners it already has.
     */
    public void addMessageListener(XEMessageManager.MessageListener listener) {
        if (this.isRunning()) {
            XEMessageManager.getInstance().addListener(listener);
        } else {
            messageListeners.add(listener);
        }
    }

    /**
     * Removes the listener from both the manager and the held list, so a listener added before
     * running is not registered later. ArrayList.remove drops only the first held copy.
     */
    public void removeMessageListener(XEMessageManager.MessageListener listener) {
        XEMessageManager.getInstance().removeListener(listener);
        if (messageListeners != null) {
            messageListeners.remove(listener);
        }
    }

    /**
     ********************* AR Module *********************
     */
    public boolean isArActive() {
        return nativeARIsActive();
    }

    public void activeArSupport(boolean activeAR, boolean activeCamera) {
        nativeActiveARSupport(activeAR, activeCamera);
    }

    /**
     * Passes the caller's module handle to native code without checking it.
     */
    public void registerArModule(long handle) {
        nativeRegisterARModule(handle);
    }

    public void clearBackground() {
        nativeClearBackground();
    }

    public void enableClearColor(boolean enable) {
        nativeEnableClearColor(enable);
    }

    public void onPreFrame() {
        nativeOnPreFrame();
    }

    public void onPostFrame() {
        nativeOnPostFrame();
    }

    public void frameSizeChanged() {
        nativeFrameSizeChanged();
    }

    public String getBasePath() {
        return nativeGetBasePath();
    }

    /**
     * Returns the value set through setWorkPath, whereas getBasePath asks native code.
     */
    public String getWorkPath() {
        return workPath;
    }

    /**************************************** Native Methods *****************************************/
    private native boolean nativeRun(String libraryPath, String docPath);

    private native boolean nativeIsRunning();

    private native void nativeEnd();

    private native void nativeRender();

    private native void nativeRenderScene(String novelSceneName);

    private native void nativeResizeWindow(float width, float height);

    private native long nativeGetWindow();

    private native long nativeGetGame();

    private native long nativeGetEngine();

    private native void nativePushScene(long sceneHandle);

    private native void nativePopScene();

    private native void nativePresentScene(long sceneHandle, String option);

    private native void nativeDissmissScene(String option);

    private native long nativeGetPresentScene(String option);

    private native long nativeGetTopScene();

    private native List<Long> nativeGetRunningScene();

    private native String nativeGetLibraryPath();

    /**
     * ARModule Native
     */
    private native boolean nativeARIsActive();

    private native void nativeActiveARSupport(boolean activeAR, boolean activeCamera);

    private native void nativeRegisterARModule(long moduleHandle);

    private native void nativeClearBackground();

    private native void nativeEnableClearColor(boolean enable);

    private native void nativeOnPreFrame();

    private native void nativeOnPostFrame();

    /**
     * FrameSize Changed
     */
    private native void nativeFrameSizeChanged();

    /**
     * Path
     */
    private native String nativeGetBasePath();


}
