/*
 * Face filter source backed by a cache file plus an in-memory copy set through updateCache. Data
 * read from the file counts as expired when its version differs from the version key in the app
 * store; load then takes the in-memory copy, and write saves it to the file as JSON.
 */
package unnamed;

import android.text.TextUtils;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.bean.appconfig.FaceFilterBean;
import com.talvetra.mdlog.MDLog;
import com.talvetra.mmutil.FileUtil;
import com.talvetra.wwutil.ValueUtils;

import java.io.File;
import java.io.IOException;

public class FaceFilterStore extends FaceDataSource<FaceFilterData> {
    /**
     * 缓存的打开瘦脸组合滤镜配置
     */
    private FaceFilterData cachedData = null;


    @Override
    protected FaceFilterData read() {
        File faceFilters = getCacheFile();
        if (!FileUtil.exists(faceFilters))
            return null;
        try {
            FaceFilterBean bean = FaceFilterBean.fromJson(FileUtil.readText(faceFilters));
            if (bean == null)
                return null;
            FaceFilterData.Builder builder = new FaceFilterData.Builder();
            builder.setFilterBean(bean);
            // Built without setAutoApply, so data read from the file has autoApply false, unlike
            // data that comes from updateCache.
            return builder.build();
        } catch (Exception e) {
            MDLog.printErrStackTrace("MomentFaceManager", e);
        }
        return null;
    }

    public void updateCache(FaceFilterBean filterBean) {
        if (filterBean == null) {
            cachedData = null;
            return;
        }

        // A bean with neither filters nor moods counts as no config and clears the cache, the same
        // as a null bean.
        if (ValueUtils.isEmpty(filterBean.filterList) && ValueUtils.isEmpty(filterBean.moodList)) {
            cachedData = null;
            return;
        }
        FaceFilterData.Builder builder = new FaceFilterData.Builder();
        builder.setAutoApply(true);
        builder.setFilterBean(filterBean);
        cachedData = builder.build();
    }

    @Override
    protected boolean isExpired(FaceFilterData filterData) {
        LevelDbKeyValueStore keyValueStore = WowoUtils.getWowoApplication().getAppStore();
        // The key defaults to 0, so when no key is stored, a file at version 0 counts as current
        // and a file at any other version counts as expired.
        return filterData == null || keyValueStore.getInt("curr_filters_version", 0) != filterData.getFilterVersion();
    }

    @Override
    protected FaceFilterData getCached() {
        return cachedData;
    }

    @Override
    protected void write(FaceFilterData filterData) {
        if (filterData == null)
            return;
        String filterJson = filterData.toJsonString();
        LevelDbKeyValueStore keyValueStore = WowoUtils.getWowoApplication().getAppStore();
        if (TextUtils.isEmpty(filterJson)) {
            // An empty JSON resets the version key to 0 and leaves the file untouched.
            keyValueStore.putInt("curr_filters_version", 0);
            return;
        }
        try {
            FileUtil.writeText(getCacheFile(), filterJson);
        } catch (IOException e) {
            MDLog.printErrStackTrace("MomentFaceManager", e);
        }
    }

    @Override
    protected File getCacheFile() {
        return FaceCacheDir.getDir();
    }
}
