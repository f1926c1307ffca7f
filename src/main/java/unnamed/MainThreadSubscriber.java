/*
 * Subscriber base whose onEventMainThread handler EventBus delivers on the Android main thread.
 */
package unnamed;

public abstract class MainThreadSubscriber<T> extends EventSubscriber<T> {

    public MainThreadSubscriber() {
    }

    public abstract void onEventMainThread(T event);

}
