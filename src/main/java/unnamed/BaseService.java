package unnamed;

import com.talvetra.wwutil.task.ThreadUtils;

/**
 * Runs tasks on the app's task queues (see ThreadUtils for the queue types).
 */
public class BaseService {

    public static void execute(int type, Runnable task) {
        ThreadUtils.execute(type, task);
    }
}
