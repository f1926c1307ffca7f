/*
 * Caches the filter list JSON in the FilterFileUtil cache file and turns it back into
 * MMPresetFilter objects. saveFilterJsonData stores the raw text. getFilterFromNet reads the text
 * back, stores its "version" through setLocalVersion, and builds the list from "items" with
 * parseFilterList. That method gives each filter a position string, which the download helper
 * later uses in folder names. downloadFilterZipData passes a list on to the
 * VideoFilterDownloadHelper singleton.
 */
package com.talvetra.wowo.moment.model;

import android.text.TextUtils;

import com.talvetra.wowo.moment.filter.FilterFileUtil;
import com.talvetra.wowo.moment.filter.model.MMPresetFilter;
import com.talvetra.wwutil.FileUtil;
import com.talvetra.wwutil.log.Log4Android;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPanelFilterManager {
    private static VideoPanelFilterManager instance;
    /**
     * Stays -1 until a cached file with a readable "version" field has been parsed.
     */
    private int localVersion = -1;

    private VideoPanelFilterManager() {
    }

    public static VideoPanelFilterManager getInstance() {
        if (instance == null) {
            synchronized (VideoPanelFilterManager.class) {
                if (instance == null) {
                    instance = new VideoPanelFilterManager();
                }
            }
        }

        return instance;
    }

    public void checkUpdate(int serverVersion) {
    }

    public void setLocalVersion(int version) {
        localVersion = version;
    }

    public void downloadFilterZipData(List<MMPresetFilter> filterFromNet) {
        VideoFilterDownloadHelper.getInstance().downloadFilterData(filterFromNet);
    }

    /**
     * 存json到本地
     */
    public boolean saveFilterJsonData(String jsonData) {
        File filterCacheF = FilterFileUtil.getCacheFile();
        //保存
        if (!TextUtils.isEmpty(jsonData)) {
            // Returns true only when the write succeeds. A null or empty string returns false and
            // leaves the existing cache file untouched.
            try {
                FileUtil.writeStr(filterCacheF, jsonData);
                return true;
            } catch (IOException e) {
                Log4Android.e(e);
            }
        }
        return false;
    }

    public List<MMPresetFilter> getFilterFromNet() {
        File filterCacheF = FilterFileUtil.getCacheFile();
        List<MMPresetFilter> datalist = new ArrayList<>();
        // A missing or empty cache file yields null, not an empty list, so callers must handle
        // both.
        if (!filterCacheF.exists() || filterCacheF.length() <= 0) {
            return null;
        }
        String filterData;
        try {
            filterData = FileUtil.readStr(filterCacheF);
            JSONObject allRespObj = new JSONObject(filterData);
            int localVersion = allRespObj.getInt("version");
            // If reading or parsing fails before this point, localVersion keeps its previous
            // value.
            setLocalVersion(localVersion);
            JSONArray jsonArray = allRespObj.getJSONArray("items");
            datalist = parseFilterList(jsonArray);
        } catch (Exception e) {
            Log4Android.e(e);
        }
        // When parsing throws, the initial empty list is returned, because the assignment above
        // never ran.
        return datalist;
    }

    public List<MMPresetFilter> parseFilterList(JSONArray array) throws Exception {
        List<MMPresetFilter> datalist = new ArrayList<>();
        if (array != null && array.length() > 0) {
            int length = array.length();

            for (int i = 0; i < length; ++i) {
                // Filters that fromJson returns as null are dropped, but i still advances, so the
                // positions of later filters keep the gap.
                MMPresetFilter filterBean = MMPresetFilter.fromJson(array.getJSONObject(i));
                if (filterBean != null) {
                    // Single-digit indexes are zero-padded: i = 3 gives "03" and i = 12 gives
                    // "12", so folder names sort in list order up to index 99.
                    if (i < 0 || i > 9) {
                        filterBean.setPostionInList(i + "");
                    } else {
                        filterBean.setPostionInList("0" + i);
                    }

                    datalist.add(filterBean);
                }
            }
        }

        return datalist;
    }

}
