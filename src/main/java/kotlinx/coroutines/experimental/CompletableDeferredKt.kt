/*
 * Factory functions that build CompletableDeferredImpl instances, optionally under a parent job;
 * the hidden no-argument overload remains only for binary compatibility.
 */
package kotlinx.coroutines.experimental

public fun <T> CompletableDeferred(parent: Job? = null): CompletableDeferred<T> = CompletableDeferredImpl<T>(parent)

@Suppress("FunctionName")
@Deprecated(level = DeprecationLevel.HIDDEN, message = "Binary compatibility only")
public fun <T> CompletableDeferred(): CompletableDeferred<T> = CompletableDeferredImpl<T>(null)

/**
 * Creates an unparented deferred and calls complete(value) before returning it.
 */
public fun <T> CompletableDeferred(value: T): CompletableDeferred<T> =
    CompletableDeferredImpl<T>(null).apply { complete(value) }
