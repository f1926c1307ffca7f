/*
 * Declares an empty public class with no fields or methods.
 */
package com.talvetra.framework;

public class FrameworkHelper {
}
