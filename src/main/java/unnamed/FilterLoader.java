/*
 * Builds the displayable filter list from two directories, bundled filter folders and downloaded
 * filter folders, turning each folder into a FilterItem whose configs come from the folder's
 * files. getAllFilters returns the bundled items followed by the downloaded ones. Downloaded items
 * are matched by id against the list from FilterCache, which supplies their image URL and tag and
 * has its matching entry marked available for getUnavailableFilters. allFilters is static and
 * shared by all of these calls.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.talvetra.wowo.moment.filter.model.MMProcessUnit;
import project.android.imageprocessing.filter.colour.LookupFilter;

import com.dorviria.mcamera.filtermanager.filterext.BitmapBlendFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *
 * 滤镜加载器，用来从配置文件和指定的目录中获取对应的滤镜信息
 *
 */
public class FilterLoader {
	private static FilterLoader INSTANCE;
	private static List<FilterItem> allFilters = new ArrayList<FilterItem>();

	/**
	 * The whole check runs under the class lock, so the constructor, which reads the cached list
	 * from disk, runs once.
	 */
	public static FilterLoader getInstance() {
		synchronized (FilterLoader.class) {
			if (INSTANCE == null) {
				INSTANCE = new FilterLoader();
			}
		}

		return INSTANCE;
	}

	private FilterLoader() {
		// Null when no config file exists; buildFiltersFromFiles retries the load while the list
		// is null or empty.
		allFilters = FilterCache.getInstance().loadFilters();
	}

	public List<FilterItem> getAllFilters(Context context) {
		List<FilterItem> filters = getBundledFilters(context);
		File directory = FilterStorage.getFilterImgDir();

		File[] fileList = directory.listFiles();
		List<FilterItem> externalFilters = null;

		// listFiles returns null when the directory is absent or unreadable, and then only the
		// bundled filters come back.
		if (fileList != null) {
			externalFilters = buildFiltersFromFiles(context, fileList);
		} else {
			return filters;
		}

		if (externalFilters != null && externalFilters.size() > 0) {
			filters.addAll(filters.size(), externalFilters);
		}

		return filters;
	}

	/**
	 * Build filter items from given files
	 */
	public List<FilterItem> buildFiltersFromFiles(Context context, File[] fileList) {
		List<FilterItem> externalFilters = new ArrayList<FilterItem>();

		if (allFilters == null || allFilters.size() <= 0) {
			allFilters = FilterCache.getInstance().loadFilters();
		}

		Arrays.sort(fileList);
		for (File file : fileList) {
			FilterItem fileFilter = new FilterItem(context);

			String fileName = file.getName();
			String filePath = file.getPath();

			String title = "";
			String id = "";
			// Folder names are split on underscores, with the second part as the id and the third
			// as the title: "3_12_warm" gives id "12" and title "warm". Fewer than three parts
			// leave both as empty strings.
			String[] names = fileName.split("_");
			if (names != null && names.length > 2) {
				id = names[1];
				title = names[2];
			}

			if (file.getPath().toLowerCase().endsWith("__macosx")) {
				continue;
			}

			fileFilter.title2 = title;
			fileFilter.itemId = id;
			fileFilter.lookupPath = filePath + "/lookup.png";

			File lookupFile = new File(fileFilter.lookupPath);
			// Only a non-empty lowercase lookup.png makes the folder usable; otherwise it is
			// skipped before configs are attached.
			if (lookupFile.exists() && lookupFile.length() > 0) {
				fileFilter.available = true;
			} else {
				fileFilter.available = false;
				//如果滤镜文件不存在，不显示滤镜
				continue;
			}

			attachFilterConfigs(file, fileFilter, lookupFile);

			if (allFilters != null && allFilters.size() > 0) {
				int size = allFilters.size();
				for (int i = 0; i < size; i++) {
					FilterItem aFilter = allFilters.get(i);
					if (aFilter.itemId.equals(id)) {
						// A downloaded item has no thumbnail of its own and takes imageUrl from
						// the matching cache entry.
						fileFilter.builtIn = false;
						fileFilter.imageUrl = aFilter.getImageUrl();
						fileFilter.setTag(aFilter.getTag());
						aFilter.available = fileFilter.available;
						break;
					}
				}
			}

			if (fileFilter.isValid()) {
				externalFilters.add(fileFilter);
			}
		}

		return externalFilters;
	}

	public List<FilterItem> getUnavailableFilters() {
		List<FilterItem> filters = new ArrayList<FilterItem>();
		if (allFilters != null) {
			for (FilterItem item : allFilters) {
				if (!item.available) {
					filters.add(item);
				}
			}
		}
		return filters;
	}

	/**
	 * 根据内置滤镜目录创建相应的滤镜信息列表
	 */

	public List<FilterItem> getBundledFilters(Context context) {
		List<FilterItem> filters = new CopyOnWriteArrayList<FilterItem>();

		File directory = FilterStorage.getFilterFolder(context);
		File[] fileList = directory.listFiles();
		if (fileList == null) {
			return filters;
		}

		Arrays.sort(fileList);

		for (File file : fileList) {
			FilterItem fileFilter = new FilterItem(context);

			if (!TextUtils.isEmpty(file.getName())) {
				// The id and title are everything after the first underscore: "01_vivid" gives
				// "vivid". A name without an underscore, or one ending in an underscore, leaves
				// both unset.
				int titleIndex = file.getName().indexOf("_") + 1;
				if (titleIndex > 0 && titleIndex < file.getName().length()) {
					fileFilter.title2 = file.getName().substring(titleIndex);
					fileFilter.itemId = fileFilter.title2;
				}

			}

			// list() returns null for anything that is not a readable directory, so plain files
			// are skipped.
			if (file.list() == null) {
				continue;
			}

			//初始化Lookup滤镜
			File lookupFile = new File(file.getPath() + "/Lookup.png");
			attachFilterConfigs(file, fileFilter, lookupFile);

			//set the filter's thumb,lookup
			File iconFile = new File(file.getPath() + "/icon.png");
			// A bundled folder needs a non-empty icon.png to be listed; its lookup path uses the
			// capitalised Lookup.png name.
			if (iconFile == null || !iconFile.exists() || iconFile.length() == 0) {
				//对于内置滤镜如果发现没有缩略图则不加入列表里
				continue;
			} else {
				fileFilter.builtIn = true;
				fileFilter.imageUrl = file.getPath() + "/icon.png";
				fileFilter.lookupPath = file.getPath() + "/Lookup.png";
			}

			if (fileFilter.isValid()) {
				filters.add(fileFilter);
			}
		}

		return filters;
	}

	/**
	 * add the filter's configuration
	 */
	private void attachFilterConfigs(File file, FilterItem fileFilter, File lookupFile) {
		// Configs are collected in a fixed order: the lookup table, then one blend per overlay
		// file, then the light image.
		List<String> fileNames = Arrays.asList(file.list());
		//初始化Lookup滤镜
		ArrayList<MMProcessUnit> filterConfs = new ArrayList<MMProcessUnit>();
		if (fileNames.contains("Lookup.png")
				|| fileNames.contains("lookup.png")) {
			MMProcessUnit config = new MMProcessUnit(0);
			config.setFilterName(LookupFilter.class.getName());
			config.setTexturePath1(lookupFile.getAbsolutePath());

			filterConfs.add(config);
		}

		if (fileNames.contains("overlays")) {
			File filters = new File(file.getPath() + "/overlays");
			if (filters.exists()) {
				File[] filterArr = filters.listFiles();
				for (File filter : filterArr) {
					String thisFileName = filter.getName();
					String[] subNames = thisFileName.split("\\.");

					// Overlay files must have exactly three dot-separated parts; the middle one is
					// the blend type passed to setBlendType, so "01.screen.png" gives "screen".
					if (subNames.length != 3) {
						continue;
					}

					String blendType = subNames[1];
					MMProcessUnit config = new MMProcessUnit(0);
					config.setFilterName(BitmapBlendFilter.class.getName());
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("setBlendType", blendType);

					config.setFilterMap(params);

					config.setTexturePath1(filter.getAbsolutePath());
					filterConfs.add(config);
				}
			}
		}

		//初始化光效滤镜
		if (fileNames.contains("Classic.Light.png")) {
			File lightFilter = new File(file.getPath() + "/Classic.Light.png");
			if (lightFilter.exists() && lightFilter.length() > 0) {
				MMProcessUnit config = new MMProcessUnit(0);
				config.setFilterName(BitmapBlendFilter.class.getName());
				config.setTexturePath1(lightFilter.getAbsolutePath());
				filterConfs.add(config);
			}
		}

		//设置滤镜使用的叠加效果
		fileFilter.setFilterConfigs(filterConfs);
	}
}
