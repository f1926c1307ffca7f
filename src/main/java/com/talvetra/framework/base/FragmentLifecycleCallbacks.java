/*
 * Declares one callback per Fragment lifecycle step, from before creation through detach, plus
 * activity-created and restore steps. onFragmentCreateView receives the inflater, parent and saved
 * bundle of view creation, and the save and restore callbacks receive their bundles. An
 * implementer must provide every method, since none has a default.
 */
package com.talvetra.framework.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface FragmentLifecycleCallbacks {
    void onFragmentPreCreated(Fragment fragment);
    void onFragmentAttached(Fragment fragment,Activity activity);
    void onFragmentCreated(Fragment fragment, Bundle savedInstanceState);
    void onFragmentCreateView(Fragment fragment, LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);
    void onFragmentViewCreated(Fragment fragment);
    /**
     * outState is the bundle being written for the fragment, so values put here are what a later
     * restore callback can read.
     */
    void onFragmentSaveInstanceState(Fragment fragment, Bundle outState);
    void onFragmentStarted(Fragment fragment);
    void onFragmentRestored(Fragment fragment,Bundle savedInstanceState);
    void onFragmentResumed(Fragment fragment);
    void onFragmentPaused(Fragment fragment);
    void onFragmentStopped(Fragment fragment);
    void onFragmentViewDestroyed(Fragment fragment);
    void onFragmentDestroyed(Fragment fragment);
    void onFragmentDetached(Fragment fragment);

    void onFragmentActivityCreated(Fragment fragment);
}
