/*
 * Declares an empty class in the sync package, with no fields or methods.
 */
package com.talvetra.framework.im.sync;

public class EmptySyncStub {
}
