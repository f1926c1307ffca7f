package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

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
	/**
	 * Not serialized, so a deserialized instance has a null context.
	 */
	private transient Context context;
	// 组成该滤镜的各个子滤镜的配置
	private List<FilterSpec> filterConfigs;

	/**
	 * Leaves filterConfigs and context null.
	 */
	public FilterInfo() {
	}

	public FilterInfo(Context context) {
		filterConfigs = new ArrayList<FilterSpec>();
		this.context = context;
	}

	/**
	 * @param filterSpec
	 *            包含创建filter必要的信息，包括JAVA代码实现的filter的类名(className)，Lookup Bitmap的路径信息(lookupPath)
	 *            ，方法名和代码名(params)
	 * @return Filter的子类实现的对象或者PassThroughFilter()
	 */
	public static List<Filter> createFilters(Collection<FilterSpec> filterSpec, Context context) {
		List<Filter> filters = new ArrayList<Filter>();

		Collection<FilterSpec> configs = filterSpec;
		for (FilterSpec config : configs) {
			try {
				Class<?> clazz = Class.forName(config.getClassName());
				Filter f = (Filter) clazz.newInstance();

				Map<String, Object> params = config.getParams();
				if (params != null) {
					Set<String> keys = params.keySet();
					for (String key : keys) {
						clazz.getDeclaredMethod(key, PrimitiveTypes.getParamClass(params.get(key))).invoke(f,
								params.get(key));
					}
				}

				// The lookup path is loaded only for LookupFilter and BitmapBlendFilter. Other
				// filter types ignore it.
				if (config.getLookupPath() != null) {
					if (f instanceof LookupFilter) {
						Bitmap bitmap = FilterInfo.loadBitmap(config.getLookupPath(), context);
						((LookupFilter) f).setLookupBitmap(bitmap);
					} else if (f instanceof BitmapBlendFilter) {
						Bitmap bitmap = FilterInfo.loadBitmap(config.getLookupPath(), context);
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

		if (filters.size() == 0) {
			filters.add(new PassThroughFilter());
		}

		return filters;
	}

	/**
	 * Unlike createFilters, this returns null on failure and loads a bitmap only for LookupFilter.
	 */
	public static Filter createFilter(FilterSpec filterSpec, Context context) {
		Filter f = null;
		try {
			Class<?> clazz = Class.forName(filterSpec.getClassName());
			f = (Filter) clazz.newInstance();

			Map<String, Object> params = filterSpec.getParams();
			if (params != null) {
				Set<String> keys = params.keySet();
				for (String key : keys) {
					clazz.getDeclaredMethod(key, PrimitiveTypes.getParamClass(params.get(key))).invoke(f,
							params.get(key));
				}
			}

			if (filterSpec.getLookupPath() != null) {
				if (f instanceof LookupFilter) {
					Bitmap bitmap = FilterInfo.loadBitmap(filterSpec.getLookupPath(), context);
					((LookupFilter) f).setLookupBitmap(bitmap);
				}
			}
		} catch (ClassNotFoundException e) {
			LogUtil.logThrowable(e);
		} catch (InvocationTargetException e) {
			LogUtil.logThrowable(e);
		} catch (NoSuchMethodException e) {
			LogUtil.logThrowable(e);
		} catch (InstantiationException e) {
			LogUtil.logThrowable(e);
		} catch (IllegalAccessException e) {
			LogUtil.logThrowable(e);
		}

		return f;
	}

	/**
	 * 根据FilterInfo配置数据组合成FilterChain对象
	 */
	public FilterChain buildFilterChain() {
		return new FilterChain(createFilters(getFilterConfigs(), context));
	}

	/**
	 * 根据给定的路径，加载其中的图像
	 */
	public static Bitmap loadBitmap(String lookupPath, Context context) {
		// Paths starting with light_room_filters are asset names, and anything else is a file
		// path. Either branch yields null if the image cannot be read or decoded.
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

	public void setFilterConfigs(List<FilterSpec> filterConfigs) {
		this.filterConfigs = filterConfigs;
	}

	public List<FilterSpec> getFilterConfigs() {
		return filterConfigs;
	}

	/**
	 * 截取滤镜的名字中的纯英文名称
	 */
	public String getKey() {
		if (!TextUtils.isEmpty(this.resourceName)) {
			// A dot also counts as a separator. For example, "a_warm.png" splits into [a, warm,
			// png] and returns "warm". A name without a separator is returned whole.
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
