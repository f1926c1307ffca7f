/*
 * TaskExecutor that passes each runnable to the static TaskExecutor.execute with the
 * ThreadUtils.TYPE_INNER type. BaseUseCase uses such executors in its subscribeOn step.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.talvetra.wwutil.task.ThreadUtils;

/**
 * Posts tasks to task queue 1.
 */

public class ComputeExecutor implements TaskExecutor {
    ComputeExecutor() {
    }

    @Override
    public void execute(@NonNull Runnable runnable) {
        TaskExecutor.execute(ThreadUtils.TYPE_INNER, runnable);
    }
}
