/*
 * Singleton entry point that applies a server filter config. applyFilter records the config's
 * version in the app store, puts the bean into the shared store cache through a new loader, and
 * runs a fresh load whose outcome is only logged.
 */
package unnamed;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.bean.appconfig.FaceFilterBean;
import com.talvetra.mdlog.MDLog;

public class FaceFilterManager {
    private FaceFilterManager() {
    }

    public static FaceFilterManager getInstance() {
        return Holder.INSTANCE;
    }

    public void applyFilter(FaceFilterBean filterBean) {
        if (filterBean != null) {
            LevelDbKeyValueStore keyValueStore = WowoUtils.getWowoApplication().getAppStore();
            // Written before loading so that isExpired compares the file's version with this one.
            // For example, a stored 5 against a file at version 4 makes the cached bean replace
            // the file.
            keyValueStore.putInt("curr_filters_version", filterBean.currentFilterVersion);
        }
        loadFaceData(filterBean);
    }

    /**
     * 直接加载一遍 face 数据
     */
    private void loadFaceData(FaceFilterBean filterBean) {
        final FaceFilterLoader faceLoader = new FaceFilterLoader();
        faceLoader.saveFilter(filterBean);
        faceLoader.load(new AbstractFaceLoader.Callback<FaceFilterData>() {
            @Override
            public void onSuccess(FaceFilterData faceFilterData) {
                MDLog.i("MomentFaceManager", "onFaceDataLoadSuccess...");
            }

            @Override
            public void onFailure() {
                MDLog.i("MomentFaceManager", "onFaceDataLoadFailed...");
            }
        });
    }

    private static class Holder {
        private static FaceFilterManager INSTANCE = new FaceFilterManager();
    }

}
