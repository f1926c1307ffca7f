/*
 * Describes one filter as a list of MMProcessUnit configs and turns those configs into live
 * BasicFilter objects by reflection. Each config names a filter class, an optional map of setter
 * names to argument values, and an optional texture path that is loaded as a bitmap for lookup or
 * blend filters. buildFilterChain wraps the created filters in a SingleLineGroupFilter, using the
 * context given at construction. context is transient, so a deserialized instance has none.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.talvetra.wowo.moment.filter.model.MMProcessUnit;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.SingleLineGroupFilter;
import project.android.imageprocessing.filter.colour.LookupFilter;
import project.android.imageprocessing.filter.colour.NormalFilter;

import com.dorviria.mcamera.filtermanager.filterext.BitmapBlendFilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 滤镜信息，保存组成滤镜的各个子滤镜配置
 */
public class FilterInfo implements Serializable {
	public static final long serialVersionUID = 8953832831202944607L;
	public String resourceName;
	public String title;
	private transient Context context;
	// 组成该滤镜的各个子滤镜的配置
	private List<MMProcessUnit> filterConfigs;

	/**
	 * Leaves filterConfigs and context null; setFilterConfigs must be called before
	 * buildFilterChain, which iterates the list.
	 */
	public FilterInfo() {
	}

	public FilterInfo(Context context) {
		filterConfigs = new ArrayList<MMProcessUnit>();
		this.context = context;
	}

	/**
	 * @param filterSpec
	 *            包含创建filter必要的信息，包括JAVA代码实现的filter的类名(className)，Lookup Bitmap的路径信息(lookupPath)
	 *            ，方法名和代码名(params)
	 * @return Filter的子类实现的对象或者PassThroughFilter()
	 */
	public static List<BasicFilter> createFilters(Collection<MMProcessUnit> filterSpec, Context context) {
		List<BasicFilter> filters = new ArrayList<BasicFilter>();

		Collection<MMProcessUnit> configs = filterSpec;
		for (MMProcessUnit config : configs) {
			try {
				// The class must be a BasicFilter with an accessible no-argument constructor; a
				// missing class, constructor or setter is logged and skips just this config, so
				// the rest of the chain is still built.
				Class<?> clazz = Class.forName(config.getFilterName());
				BasicFilter f = (BasicFilter) clazz.newInstance();

				Map<String, Object> params = config.getFilterMap();
				if (params != null) {
					Set<String> keys = params.keySet();
					for (String key : keys) {
						// Each map key is a method name looked up among the class's own declared
						// methods and called with its value, in key-set order; e.g.
						// {"setIntensity": 0.5f} finds setIntensity(float) through PrimitiveTypes.
						clazz.getDeclaredMethod(key, PrimitiveTypes.getParamClass(params.get(key))).invoke(f,
								params.get(key));
					}
				}

				// Only LookupFilter and BitmapBlendFilter use the texture; for other classes the
				// path is ignored.
				if (config.getTexturePath1() != null) {
					if (f instanceof LookupFilter) {
						Bitmap bitmap = FilterInfo.loadBitmap(config.getTexturePath1(), context);
						((LookupFilter) f).setLookupBitmap(bitmap);
					} else if (f instanceof BitmapBlendFilter) {
						Bitmap bitmap = FilterInfo.loadBitmap(config.getTexturePath1(), context);
						((BitmapBlendFilter) f).setBlendBitmap(bitmap);
					}
				}

				filters.add(f);
			} catch (InstantiationException e) {
				LogUtil.logThrowable(e);
			} catch (IllegalAccessException e) {
				LogUtil.logThrowable(e);
			} catch (ClassNotFoundException e) {
				LogUtil.logThrowable(e);
			} catch (NoSuchMethodException e) {
				LogUtil.logThrowable(e);
			} catch (InvocationTargetException e) {
				LogUtil.logThrowable(e);
			}

		}

		// When every config failed or the collection was empty, a NormalFilter keeps the chain
		// non-empty.
		if (filters.size() == 0) {
			filters.add(new NormalFilter());
		}

		return filters;
	}

	/**
	 * Runs the same reflection steps for one config, but yields null on failure instead of
	 * skipping, and only LookupFilter gets its texture here.
	 */
	public static BasicFilter createFilter(MMProcessUnit filterSpec, Context context) {
		BasicFilter f = null;
		try {
			Class<?> clazz = Class.forName(filterSpec.getFilterName());
			f = (BasicFilter) clazz.newInstance();

			Map<String, Object> params = filterSpec.getFilterMap();
			if (params != null) {
				Set<String> keys = params.keySet();
				for (String key : keys) {
					clazz.getDeclaredMethod(key, PrimitiveTypes.getParamClass(params.get(key))).invoke(f,
							params.get(key));
				}
			}

			if (filterSpec.getTexturePath1() != null) {
				if (f instanceof LookupFilter) {
					Bitmap bitmap = FilterInfo.loadBitmap(filterSpec.getTexturePath1(), context);
					((LookupFilter) f).setLookupBitmap(bitmap);
				}
			}
		} catch (ClassNotFoundException e) {
			LogUtil.logThrowable(e);
		} catch (InvocationTargetException e) {
			LogUtil.logThrowable(e);
			f = null;
		} catch (NoSuchMethodException e) {
			LogUtil.logThrowable(e);
			f = null;
		} catch (InstantiationException e) {
			LogUtil.logThrowable(e);
		} catch (IllegalAccessException e) {
			LogUtil.logThrowable(e);
			f = null;
		}

		return f;
	}

	/**
	 * 根据FilterInfo配置数据组合成FilterChain对象
	 */
	public SingleLineGroupFilter buildFilterChain() {
		return new SingleLineGroupFilter(createFilters(getFilterConfigs(), context));
	}

	/**
	 * 根据给定的路径，加载其中的图像
	 */
	public static Bitmap loadBitmap(String lookupPath, Context context) {
		// Paths starting with the light_room_filters prefix are read from the app assets; any
		// other path is decoded from the file system.
		if (lookupPath.startsWith("light_room_filters")) {
			return loadAssetBitmap(lookupPath, context);
		} else {
			return BitmapFactory.decodeFile(lookupPath);
		}
	}

	/**
	 * 从assets目录下加载Bitmap图像数据
	 */
	public static Bitmap loadAssetBitmap(String path, Context context) {
		// Returns null when the asset cannot be opened; the stream is closed in finally whether or
		// not decoding succeeds.
		InputStream lookupStream = null;
		Bitmap lookupBitmap = null;
		try {
			lookupStream = context.getResources().getAssets().open(path);
			lookupBitmap = BitmapFactory.decodeStream(lookupStream);
		} catch (IOException e) {
			LogUtil.logThrowable(e);
		} finally {
			try {
				if (lookupStream != null) {
					lookupStream.close();
				}
			} catch (IOException e) {
				LogUtil.logThrowable(e);
			}
		}

		return lookupBitmap;
	}

	public void setFilterConfigs(List<MMProcessUnit> filterConfigs) {
		this.filterConfigs = filterConfigs;
	}

	public List<MMProcessUnit> getFilterConfigs() {
		return filterConfigs;
	}

	/**
	 * 截取滤镜的名字中的纯英文名称
	 */
	public String getKey() {
		// Dots are treated like underscores and the second segment is returned; e.g.
		// "01_vivid.png" splits into [01, vivid, png] and yields "vivid", while a name with
		// neither separator comes back unchanged.
		if (!TextUtils.isEmpty(this.resourceName)) {
			String[] arrSplit = this.resourceName.replace(".", "_").split("_");
			if (arrSplit.length > 1) {
				return arrSplit[1];
			}
		}
		return this.resourceName;
	}

	public String getPlaceholder() {
		return ".....";
	}
}
