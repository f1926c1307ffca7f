package com.talvetra.framework.base;

/**
 * Base of the classes that post system notifications.
 */
public class BaseNotifier {
}
