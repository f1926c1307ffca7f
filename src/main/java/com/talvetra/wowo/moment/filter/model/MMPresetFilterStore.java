/*
 * Builds the filter list shown to the user from folders on disk. Bundled resource folders come
 * first, and downloaded folders from the moment filter home directory are appended after them.
 * Each folder name supplies the filter id and name, and generateFilter turns the files inside the
 * folder into ordered process units. A static list of server filters from VideoPanelFilterManager
 * gives downloaded filters their icon and tag. getNetFilters also flags server entries whose files
 * exist, and getFilterNeedDownloadFile reads those flags.
 */
package com.talvetra.wowo.moment.filter.model;

import android.content.Context;
import android.text.TextUtils;

import com.talvetra.wowo.moment.filter.FilterFileUtil;
import com.talvetra.wowo.moment.model.VideoPanelFilterManager;
import com.dorviria.mcamera.filtermanager.filterext.BitmapBlendFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import project.android.imageprocessing.filter.colour.LookupFilter;

/**
 * 滤镜数据管理,提供获取所有滤镜效果,并未考虑滤镜ID是否有重复
 */

public class MMPresetFilterStore {

    /**
     * Created lazily once, under the class lock in getInstance.
     */
    private static MMPresetFilterStore instance;
    /**
     * Server filter entries. The constructor replaces this list, and getNetFilters refetches it
     * when it is null or empty; getNetFilters also sets isFilterFileExist on matched entries.
     */
    private static List<MMPresetFilter> filterList = new ArrayList<>();

    public static MMPresetFilterStore getInstance() {
        synchronized (MMPresetFilterStore.class) {
            if (instance == null) {
                instance = new MMPresetFilterStore();
            }
        }
        return instance;
    }

    private MMPresetFilterStore() {
        filterList = VideoPanelFilterManager.getInstance().getFilterFromNet();
    }

    /**
     * Downloaded filters go after the bundled ones, since offset equals the current size. If
     * listing the home directory returns null, only bundled filters are returned.
     */
    public List<MMPresetFilter> getAllFilters(Context context) {
        List<MMPresetFilter> allList = getNativeFilters(context);
        File f = FilterFileUtil.getMomentFilterImgHomeDir();
        File[] files = f.listFiles();
        if (files != null) {
            List<MMPresetFilter> netList = getNetFilters(context, files);
            if (netList != null && netList.size() > 0) {
                int offset = allList.size();
                allList.addAll(offset, netList);
            }
        }
        return allList;
    }

    /**
     * Each folder name is split on "_": "x_12_Warm" gives id "12" and name "Warm", while fewer
     * than three parts leaves both empty. Folders ending in "__macosx" are skipped. Only folders
     * with a non-empty lookup.png are configured and may be returned.
     */
    public List<MMPresetFilter> getNetFilters(Context context, File[] files) {
        List<MMPresetFilter> netTargetFilters = new ArrayList<>();
        if (filterList == null || filterList.size() <= 0) {
            filterList = VideoPanelFilterManager.getInstance().getFilterFromNet();
        }
        // Sorting the Files orders them by path, so the list order follows folder names.
        Arrays.sort(files);
        for (File folder : files) {
            MMPresetFilter filter = new MMPresetFilter(context);
            String[] splitString = folder.getName().split("_");
            String filterId = "";
            String filterName = "";
            if (splitString.length > 2) {
                filterId = splitString[1];
                filterName = splitString[2];
            }
            boolean macosx = folder.getPath().toLowerCase().endsWith("__macosx");
            if (!macosx) {
                filter.mFilterName = filterName;
                filter.mFilterId = filterId;
                filter.lookupUrl = folder.getPath() + "/lookup.png";
                File local = new File(filter.lookupUrl);
                if (local.exists() && local.length() > 0) {
                    filter.isFilterFileExist = true;
                    //配置filter
                    generateFilter(folder, filter, local);
                    if (filterList != null && filterList.size() > 0) {
                        int size = filterList.size();
                        for (int i = 0; i < size; i++) {
                            MMPresetFilter bean = filterList.get(i);
                            // Only the first server entry with the same id is used. Its flag marks
                            // it as already on disk for getFilterNeedDownloadFile.
                            if (bean.mFilterId.equals(filterId)) {
                                filter.isIconLocal = false;
                                filter.mFilterIcon = bean.getIconUrl();
                                filter.setTag(bean.getTag());
                                bean.isFilterFileExist = filter.isFilterFileExist;
                                break;
                            }
                        }
                    }
                    if (filter.isShowItem()) {
                        netTargetFilters.add(filter);
                    }
                } else {
                    // A folder without a usable lookup file is flagged and left out of the result.
                    filter.isFilterFileExist = false;
                }
            }
        }
        return netTargetFilters;
    }

    //获取需要下载的数据
    public List<MMPresetFilter> getFilterNeedDownloadFile() {
        // Server entries not flagged by an earlier getNetFilters call are returned. Before any
        // such call, every fetched entry counts as needing a download.
        List<MMPresetFilter> needDownloadFiles = new ArrayList<>();
        if (filterList != null) {
            for (MMPresetFilter filter : filterList) {
                if (!filter.isFilterFileExist) {
                    needDownloadFiles.add(filter);
                }
            }
        }
        return needDownloadFiles;
    }

    /**
     * The name after the first "_" becomes both name and id, so "01_Warm" gives "Warm". With no
     * underscore, idx is 0; with a trailing underscore, idx equals the length. In both cases the
     * defaults stay.
     */
    public List<MMPresetFilter> getNativeFilters(Context context) {
        // getAllFilters appends the downloaded filters to this returned list.
        List<MMPresetFilter> nativeFilters = new CopyOnWriteArrayList<>();
        File nativeFilterPath = FilterFileUtil.getServerResource(context);
        File[] nativeFolders = nativeFilterPath.listFiles();
        if (nativeFolders != null) {
            Arrays.sort(nativeFolders);
            for (File folder : nativeFolders) {
                MMPresetFilter filter = new MMPresetFilter(context);
                if (!TextUtils.isEmpty(folder.getName())) {
                    int idx = folder.getName().indexOf("_") + 1;
                    if (idx > 0) {
                        if (idx < folder.getName().length()) {
                            filter.mFilterName = folder.getName().substring(idx);
                            filter.mFilterId = filter.mFilterName;
                        }
                    }
                }
                // list() is null for non-directories, and generateFilter needs a non-null listing
                // for Arrays.asList.
                if (folder.list() != null) {
                    File f = new File(folder.getPath() + "/Lookup.png");
                    // Process units are built before the icon check, so folders without icon.png
                    // still get configured but are not returned.
                    generateFilter(folder, filter, f);
                    File iconFile = new File(folder.getPath() + "/icon.png");
                    if (iconFile.exists() && iconFile.length() > 0) {
                        filter.isIconLocal = true;
                        filter.mFilterIcon = folder.getPath() + "/icon.png";
                        filter.lookupUrl = folder.getPath() + "/Lookup.png";
                        if (filter.isShowItem()) {
                            nativeFilters.add(filter);
                        }
                    }
                }
            }
        }
        return nativeFilters;
    }

    /**
     * Units are added in a fixed order: lookup, then overlays, then the classic light image. The
     * lookup unit takes its path from local rather than from the name that matched, so either
     * capitalization works.
     */
    public void generateFilter(File folder, MMPresetFilter filter, File local) {
        List<String> files = Arrays.asList(folder.list());
        ArrayList<MMProcessUnit> processUnits = new ArrayList<>();
        //色彩查找
        if (files.contains("Lookup.png") || files.contains("lookup.png")) {
            MMProcessUnit unit = new MMProcessUnit(0);
            unit.setFilterName(LookupFilter.class.getName());
            unit.setTexturePath1(local.getAbsolutePath());
            processUnits.add(unit);
        }
        //添加overlay
        if (files.contains("overlays")) {
            File overlayFolder = new File(folder.getPath() + "/overlays");
            if (overlayFolder.exists()) {
                File[] files_o = overlayFolder.listFiles();
                // 读取overlay
                for (File o : files_o) {
                    String[] nameArray = o.getName().split("\\.");
                    // Only names with three dot-separated parts are used, and the middle part is
                    // the blend type: "a.multiply.png" gives "multiply".
                    if (nameArray.length == 3) {
                        String setBlendType = nameArray[1];
                        MMProcessUnit unit = new MMProcessUnit(0);
                        unit.setFilterName(BitmapBlendFilter.class.getName());
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("setBlendType", setBlendType);
                        unit.setFilterMap(map);
                        unit.setTexturePath1(o.getAbsolutePath());
                        processUnits.add(unit);
                    }
                }
            }
        }
        //经典底图，color
        if (files.contains("Classic.Light.png")) {
            // This blend unit gets no filter map, unlike the overlay units.
            File classicLight = new File(folder.getPath() + "/Classic.Light.png");
            if (classicLight.exists() && classicLight.length() > 0) {
                MMProcessUnit unit = new MMProcessUnit(0);
                unit.setFilterName(BitmapBlendFilter.class.getName());
                unit.setTexturePath1(classicLight.getAbsolutePath());
                processUnits.add(unit);
            }
        }
        // Replaces any units the filter already had with this list.
        filter.setProcessUnits(processUnits);
    }
}
