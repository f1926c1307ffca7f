package com.talvetra.framework;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Flags that hold once per launch of the app: enabled is true until the first screen that shows
 * the launch tips takes it.
 */
public class LaunchFlags {

    public static final AtomicBoolean enabled = new AtomicBoolean(true);
}
