package io.fabric.sdk.android;

/** Stand-in for Fabric's kit base class (Fabric/Crashlytics are not served anywhere). */
public abstract class Kit {
}
