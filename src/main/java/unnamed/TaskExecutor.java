package unnamed;

import com.talvetra.wwutil.task.ThreadUtils;

import java.util.concurrent.Executor;

/**
 * Runs work off the main thread. execute(type, task) hands the task to the thread pool of that
 * type (see ThreadUtils: 1 inner, 2 right now, 3 right now local, 4 message).
 */
public interface TaskExecutor extends Executor {

    static void execute(int type, Runnable task) {
        ThreadUtils.execute(type, task);
    }
}
