/*
 * A Deferred that callers complete themselves, either with a value or an exception.
 */
package kotlinx.coroutines.experimental

public interface CompletableDeferred<T> : Deferred<T> {
    public fun complete(value: T): Boolean

    public fun completeExceptionally(exception: Throwable): Boolean
}
