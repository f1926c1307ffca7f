package unnamed;

import io.reactivex.Scheduler;

/**
 * Allows components to find a {@link Scheduler} to work with.
 */
public interface SchedulerProvider {

    /**
     * @return the {@link Scheduler} on which use case results are delivered.
     */
    Scheduler getScheduler();

}
