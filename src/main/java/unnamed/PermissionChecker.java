package unnamed;

import android.app.Activity;

/**
 * Location hooks; checkLocationPermission reports whether location can be used right away.
 */
public interface PermissionChecker {
    void setLocationEnabled(boolean enabled);
    boolean checkLocationPermission(Activity activity);
}
