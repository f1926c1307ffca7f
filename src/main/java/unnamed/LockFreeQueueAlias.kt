/*
 * Gives LockFreeMPSCQueueCore the shorter generic name Core, visible only within this file.
 */
package unnamed

import kotlinx.coroutines.experimental.internal.LockFreeMPSCQueueCore

private typealias Core<E> = LockFreeMPSCQueueCore<E>
