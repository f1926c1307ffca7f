package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs SimpleTasks on a background pool and delivers their results on the main thread. Tasks are
 * kept under a tag, so a screen can cancel all of its own tasks with cancelTasksByTag.
 */
public class AsyncTaskHelper {

    private static final ExecutorService pool = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<Object, List<SimpleTask>> tasksByTag = new HashMap<>();

    public static void execute(Object tag, SimpleTask task) {
        runTask(0, tag, task);
    }

    public static void execute(int type, Object tag, SimpleTask task) {
        runTask(type, tag, task);
    }

    /**
     * onPreExecute runs on the calling thread before the task is queued, as with AsyncTask.
     */
    public static void runTask(int type, final Object tag, final SimpleTask task) {
        if (task == null) {
            return;
        }
        synchronized (tasksByTag) {
            List<SimpleTask> tasks = tasksByTag.get(tag);
            if (tasks == null) {
                tasks = new ArrayList<>();
                tasksByTag.put(tag, tasks);
            }
            tasks.add(task);
        }
        task.onPreExecute();
        task.future = pool.submit(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Exception error = null;
                if (!task.isCancelled()) {
                    try {
                        result = task.doInBackground();
                    } catch (Exception e) {
                        error = e;
                    }
                }
                final Object finalResult = result;
                final Exception finalError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        remove(tag, task);
                        try {
                            if (task.isCancelled()) {
                                task.onCancelled();
                            } else if (finalError != null) {
                                task.onError(finalError);
                            } else {
                                task.onPostExecute(finalResult);
                            }
                        } finally {
                            task.onFinish();
                        }
                    }
                });
            }
        });
    }

    public static void cancelTasksByTag(Object tag) {
        List<SimpleTask> tasks;
        synchronized (tasksByTag) {
            tasks = tasksByTag.remove(tag);
        }
        if (tasks != null) {
            for (SimpleTask task : tasks) {
                task.cancel(true);
            }
        }
    }

    private static void remove(Object tag, SimpleTask task) {
        synchronized (tasksByTag) {
            List<SimpleTask> tasks = tasksByTag.get(tag);
            if (tasks != null) {
                tasks.remove(task);
                if (tasks.isEmpty()) {
                    tasksByTag.remove(tag);
                }
            }
        }
    }

    /**
     * A background task. The AsyncTask-style hooks (onPreExecute, doInBackground, onPostExecute,
     * onError, onFinish) forward to the Task-style ones (onPreTask, executeTask, onTaskSuccess,
     * onTaskError, onTaskFinish), so a subclass may override either set.
     */
    public static abstract class SimpleTask<Params, Progress, Result> {
        private volatile boolean cancelled;
        volatile Future<?> future;

        protected void onPreExecute() {
            onPreTask();
        }

        protected void onPreTask() {
        }

        protected Result doInBackground(Params... params) throws Exception {
            return executeTask(params);
        }

        protected Result executeTask(Params... params) throws Exception {
            return null;
        }

        protected void onPostExecute(Result result) {
            onTaskSuccess(result);
        }

        protected void onTaskSuccess(Result result) {
        }

        protected void onError(Exception e) {
            onTaskError(e);
        }

        protected void onTaskError(Exception e) {
        }

        protected void onFinish() {
            onTaskFinish();
        }

        protected void onTaskFinish() {
        }

        protected void onCancelled() {
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public void cancel(boolean mayInterruptIfRunning) {
            cancelled = true;
            Future<?> f = future;
            if (f != null) {
                f.cancel(mayInterruptIfRunning);
            }
        }
    }
}
