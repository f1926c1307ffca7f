package unnamed;

import android.app.Activity;

/**
 * Location hooks; checkLocationPermission reports whether location can be used right away, and
 * runStartupTasks runs the start-up tasks once the permission is settled.
 */
public interface PermissionChecker {
    void runStartupTasks(boolean locationEnabled);
    boolean checkLocationPermission(Activity activity);
}
