/*
 * Presenter for the scan activity: it handles sign-out by clearing login state and opening
 * sign-in, runs start-up background tasks, and checks or requests location permission. The
 * sign-out subscriber is registered in the constructor; onDestroy unregisters it and drops the
 * activity reference.
 */
package unnamed;

import com.talvetra.framework.event.SignOutEvent;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.task.AjustDataBaseTask;
import com.talvetra.framework.task.GetAppConfigTask;
import com.talvetra.framework.utils.LocationHelper;
import com.talvetra.framework.utils.permission.PermissionUtils;
import com.talvetra.wowo.scansignup.WowoScanSignInUpActivity;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;

import java.util.List;

public class ScanActivityPresenter extends BasePresenter2<ScanStateView> implements PermissionChecker {
    /**
     * Request code sent with the location permission request.
     */
    public static final int LOCATION_PERMISSION_REQUEST = 10001;
    private Activity activity;

    public ScanActivityPresenter(PresenterHost host, Activity activity) {
        super(host);
        this.activity = activity;
        registerSignOutListener();
    }

    /**
     * Login state is cleared even when the activity is already gone; then tracked activities not
     * of this activity's class are finished, sign-in is launched and this activity finishes
     * itself.
     */
    MainThreadSubscriber signOutListener = new MainThreadSubscriber<SignOutEvent>() {
        @Override
        public void onEventMainThread(SignOutEvent ev) {
            LogUtil.logErrorWithTag("tester", "--------signout");

            ObjectBoxUtils.setUserLogin(false);
            if (activity == null) {
                return;
            }
            ActivityTracker.getInstance().finishAllExcept(activity.getClass());
            Intent intent = new Intent(activity, WowoScanSignInUpActivity.class);
            if (!(activity instanceof Context)) {
                activity.startActivity(intent);
            } else {
                VdsAgent.startActivity(activity, intent);
            }
            activity.finish();
        }
    };

    private void registerSignOutListener() {
        signOutListener.register();
    }


    @Override
    public void runStartupTasks(boolean locationEnabled) {
        if (ObjectBoxUtils.isUserLogin()) {
            // User data sync runs only for a logged-in user. The other tasks always run, whatever
            // locationEnabled is.
            WowoService.execute(4, new AjustDataBaseTask());
        }
        WowoService.execute(2, new GetAppConfigTask());
        new InitializeTask().init();
        WowoService.execute(2, new DevicePerformanceTask());
    }

    @Override
    public boolean checkLocationPermission(Activity activity) {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Only permissions not yet granted are requested; when none are missing, location updates
        // start at once and true is returned.
        List<String> deniedPermissions = PermissionUtils.getInstance().getDeniedPermissions(AppUtils.getAppContext(), permissions);
        if (ValueUtils.isEmpty(deniedPermissions)) {
            LocationHelper.getInstance().startLocation();
            return true;
        }
        // false tells the caller that location is not usable yet.
        PermissionUtils.getInstance().requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), LOCATION_PERMISSION_REQUEST);
        return false;
    }

    @Override
    public void onDestroy() {
        // The activity reference is cleared so the presenter no longer holds it; the listener is
        // nulled so a second onDestroy skips unregistering.
        activity = null;
        if (signOutListener != null) {
            signOutListener.unregister();
            signOutListener = null;
        }
        super.onDestroy();
    }
}
