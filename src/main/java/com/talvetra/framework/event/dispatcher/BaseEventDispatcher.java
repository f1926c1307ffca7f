/*
 * Empty abstract base type that the event dispatchers extend; it holds no state.
 */
package com.talvetra.framework.event.dispatcher;

public abstract class BaseEventDispatcher {
}
