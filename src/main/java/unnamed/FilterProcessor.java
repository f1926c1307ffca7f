package unnamed;

import java.util.List;

/**
 * This class is to give a chance to manipulate the filter info before show it
 * 
 */
public class FilterProcessor {
	/**
	 * Singleton design pattern
	 */
	private static volatile FilterProcessor INSTANCE;

	/**
	 * Created lazily on first call and then shared.
	 */
	public static FilterProcessor getInstance() {
		if (INSTANCE == null) {
			synchronized (FilterProcessor.class) {
				if (INSTANCE == null) {
					INSTANCE = new FilterProcessor();
				}
			}
		}

		return INSTANCE;
	}

	private FilterProcessor() {
	}

	/**
	 * To process the filter list
	 */
	public void processFilters(List<FilterItem> list) {
		// list must not be null. Items are read in place and no item is added or removed.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			FilterItem filter = list.get(i);
			if (shouldProcess(filter)) {

			}
		}
	}

	/**
	 * Always returns false, so no item is treated as restricted.
	 */
	public static boolean isRestricted(FilterItem item) {
		return false;
	}

	/**
	 * 是否要对此item做处理
	 */
	private boolean shouldProcess(FilterItem item) {
		return true;
	}

	/**
	 * 获取item的Label
	 */
	private static String getLabel(FilterItem item) {
		return null;
	}
}
