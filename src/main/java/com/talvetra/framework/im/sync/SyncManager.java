/*
 * Declares an empty class with no fields or methods.
 */
package com.talvetra.framework.im.sync;

public class SyncManager {
}
