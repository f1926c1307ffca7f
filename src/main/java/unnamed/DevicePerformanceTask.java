/*
 * Measures the device performance score and stores it in the user record. Nothing happens when a
 * positive score is already saved. A non-positive measured score is not written, so a later run
 * tries again.
 */
package unnamed;

import com.talvetra.framework.WowoUtils;
import com.lanrerix.basedataobjectbox.base.app.DBUserData;
import com.lanrerix.basedataobjectbox.base.util.DataKit;

/**
 * File:DevicePerformanceTask
 */

public class DevicePerformanceTask implements Runnable {


    @Override
    public void run() {
        updateDevicePerformanceScore();
    }

    private void updateDevicePerformanceScore() {

        DBUserData userDataEntity = DataKit.getDataApplication().getUserDataEntity();
        if (userDataEntity.devicePerformanceScore <= 0) {
            DeviceInfo deviceInfo = new DeviceInfo(WowoUtils.getAppContext());
            if (deviceInfo.performanceScore > 0) {
                userDataEntity.devicePerformanceScore = deviceInfo.performanceScore;
                DataKit.getDataApplication().getUserDataBox().put(userDataEntity);
            }
        }
    }
}
