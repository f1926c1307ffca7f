/*
 * Hands out the executors and the scheduler provider that BaseUseCase's constructor takes. One
 * factory is created lazily and shared, while each create method returns a new object on every
 * call.
 */
package unnamed;

public class SchedulerFactory {
    private static SchedulerFactory instance;

    /**
     * Creates the instance on the first call and takes the class lock only while the field is
     * still null.
     */
    public static SchedulerFactory getInstance() {
        if (instance == null) {
            synchronized (SchedulerFactory.class) {
                if (instance == null) {
                    instance = new SchedulerFactory();
                }
            }
        }

        return instance;
    }

    public TaskExecutor createIoExecutor() {
        return new IoExecutor();
    }

    public TaskExecutor createComputeExecutor() {
        return new ComputeExecutor();
    }

    public SchedulerProvider createScheduler() {
        return new DefaultSchedulerProvider();
    }

}
