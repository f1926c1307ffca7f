package unnamed;

public class DefaultSchedulerProvider implements SchedulerProvider {

    @Override
    public Scheduler getScheduler() {
        // Use cases pass this scheduler to observeOn, so results arrive there.
        return Schedulers.a();
    }
}
