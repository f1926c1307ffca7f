package unnamed;

import com.talvetra.framework.bean.MomentFace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches moment faces (masks) one at a time: download the zip, unzip, move into the face folder
 * and check it. A face already on disk is ready at once; otherwise its listeners hear
 * onFaceDownloaded and onFaceReady when the face is ready, or onFaceFailed when a step fails.
 * Callbacks run on the main thread.
 */
public class FaceDownloadManager {

    private static final FaceDownloadManager INSTANCE = new FaceDownloadManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    // face key -> listeners waiting for that face
    private final Map<String, List<MomentFaceListener>> running = new HashMap<>();

    public static FaceDownloadManager getInstance() {
        return INSTANCE;
    }

    public void enqueue(MomentFaceBinding binding) {
        final MomentFace face = binding.getFace();
        final MomentFaceListener listener = binding.getListener();
        if (face == null) {
            return;
        }
        if (isDownloaded(face)) {
            if (listener != null) {
                MainThreadExecutor.INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFaceReady(face, false);
                    }
                });
            }
            return;
        }
        final String key = key(face);
        synchronized (running) {
            List<MomentFaceListener> listeners = running.get(key);
            if (listeners != null) {
                // already on its way: wait for the same download
                if (listener != null) {
                    listeners.add(listener);
                }
                return;
            }
            listeners = new ArrayList<>();
            if (listener != null) {
                listeners.add(listener);
            }
            running.put(key, listeners);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = runTasks(face);
                final List<MomentFaceListener> listeners;
                synchronized (running) {
                    listeners = running.remove(key);
                }
                MainThreadExecutor.INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {
                        for (MomentFaceListener l : listeners) {
                            if (ok) {
                                l.onFaceDownloaded(face);
                                l.onFaceReady(face, true);
                            } else {
                                l.onFaceFailed(face);
                            }
                        }
                    }
                });
            }
        });
    }

    private boolean runTasks(MomentFace face) {
        FaceTask[] tasks = {new DownloadFaceTask(face), new UnzipFaceTask(face),
                new RenameFaceTask(face), new VerifyFaceTask(face)};
        for (FaceTask task : tasks) {
            if (!task.runStep()) {
                return false;
            }
        }
        return true;
    }

    public boolean isDownloaded(MomentFace face) {
        return FaceResourceHelper.isFaceIntact(face);
    }

    public boolean isDownloading(MomentFace face) {
        synchronized (running) {
            return running.containsKey(key(face));
        }
    }

    private static String key(MomentFace face) {
        return face.id + "_" + face.version;
    }
}
