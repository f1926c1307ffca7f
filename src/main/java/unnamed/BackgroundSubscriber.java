/*
 * Subscriber base whose handler is onEvent, which EventBus delivers on the posting thread.
 */
package unnamed;

public abstract class BackgroundSubscriber<T> extends EventSubscriber<T> {

    public BackgroundSubscriber() {
    }

    public abstract void onEvent(T event);
}
