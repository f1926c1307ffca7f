/*
 * TaskExecutor that passes each runnable to the static TaskExecutor.execute with the
 * ThreadUtils.TYPE_RIGHT_NOW type. The package-private constructor leaves creation to code in this
 * package.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.talvetra.wwutil.task.ThreadUtils;

/**
 * Posts tasks to task queue 2.
 */

public class IoExecutor implements TaskExecutor {

    IoExecutor() {
    }

    @Override
    public void execute(@NonNull Runnable runnable) {
        TaskExecutor.execute(ThreadUtils.TYPE_RIGHT_NOW, runnable);
    }
}
