/*
 * Process-wide holder for the filter list shown to the user and for the blend chain that adds a
 * mask and a background image to the picture. The list is loaded lazily through FilterLoader and
 * is cleared by clearFilters, or by clearFiltersIfUnused when the acquire/release count is zero.
 * buildChain and buildChainWithSticker share the cached blend filters, the last bitmaps and the
 * had* flags. Each call compares against the previous one to decide whether to rebuild the chain
 * and which old bitmaps to recycle, and reset drops all of that state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.talvetra.wowo.moment.filter.model.MMProcessUnit;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.SingleLineGroupFilter;
import project.android.imageprocessing.filter.SingleLineGroupFilterPlus;
import project.android.imageprocessing.filter.colour.NormalFilter;

import com.dorviria.mcamera.filtermanager.filterext.BitmapBlendFilter;
import com.dorviria.mcamera.mask.StickerAdjustFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 滤镜管理，根据选中的filter的位置返回相应的Filter，
 * 根据不同的效果组合蒙板，背景等生成相应的Filter
 *
 */
public class FilterManager {
	public static final String KEY_INTENT_FILTER_INDEX = "KEY_INTENT_FILTER_INDEX";

	private static FilterManager INSTANCE;

	// 滤镜效果管理类被使用的次数，为0时才允许清除缓存的滤镜列表
	private static int useCount = 0;

	private List<FilterItem> filters;
	// 相关效果叠加在一起的Filter
	private BasicFilter filterChain;
	private SingleLineGroupFilterPlus outputChain;
	// 计算蒙板效果产生的Filter的缓存，用来避免蒙板变化时重新计算
	private LookupBlendFilter maskFilter;
	// 当前选中的蒙版像素数据
	private Bitmap maskBitmap;
	// 是否绘制背景的Filter
	private BitmapBlendFilter backgroundFilter;

	// 背景像素数据
	private Bitmap backgroundBitmap;

	// 被替换下来的上一个滤镜链，由takePreviousChain取走
	private BasicFilter previousChain;

	private boolean hadBackgroundBitmap = false;
	private boolean hadMaskBitmap = false;

	private FilterManager() {
	}

	public static FilterManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new FilterManager();
		}
		return INSTANCE;
	}

	public static void acquire() {
		useCount++;
	}

	/**
	 * Extra calls stop at zero, so an unmatched release cannot make the count negative.
	 */
	public static void release() {
		if (useCount > 0) {
			useCount--;
		}
	}

	/**
	 * 返回所有的内置及可下载的滤镜列表，对应需要显示到界面上的列表信息
	 * 
	 * @return 所有附加滤镜的效果的列表信息
	 */
	public List<FilterItem> getFilters(Context ctx) {
		// The cached list is reused while it is non-empty; an empty list, e.g. after clearFilters,
		// triggers a reload.
		if (filters == null || filters.size() == 0) {
			filters = FilterLoader.getInstance().getAllFilters(ctx);
		}
		return filters;
	}

	/**
	 * Return the list of bundled filters
	 */
	public List<FilterItem> getBundledFilters(Context ctx) {
		// Shares the cache with getFilters, so whichever runs first decides whether downloaded
		// filters are included until the list is cleared.
		if (filters == null || filters.size() == 0) {
			filters = FilterLoader.getInstance().getBundledFilters(ctx);
		}
		return filters;
	}

	public List<FilterItem> getUnavailableFilters() {
		return FilterLoader.getInstance().getUnavailableFilters();
	}

	/**
	 * 根据给出的位置信息生成相应的效果使用的Filter，内部生成Filter对象时默认使用公开的构造函数
	 */
	public BasicFilter createFilter(int position, Context ctx) {
		if (filters == null || filters.size() == 0) {
			filters = getFilters(ctx);
		}

		// An out-of-range position, such as 5 in a list of 5, gives a plain NormalFilter rather
		// than an exception.
		if (position >= filters.size() || position < 0) {
			return new NormalFilter();
		}

		FilterItem fileItem = filters.get(position);

		//恢复的filter对应的数据文件已经不存在的时候，返回空效果的Filter
		if (fileItem != null && fileItem.lookupPath != null && !new File(fileItem.lookupPath).exists()) {
			return new NormalFilter();
		}

		List<MMProcessUnit> confs = fileItem.getFilterConfigs();
		List<BasicFilter> f = FilterInfo.createFilters(fileItem.getFilterConfigs(), ctx);
		return new SingleLineGroupFilter(f);
	}

	/**
	 * 根据选中的项目位置获取相应的效果描述信息。
	 */
	public FilterItem getFilter(int position) {
		// Returns null when no list is loaded or the position is out of range.
		if (filters != null && position >= 0 && position < filters.size())
			return filters.get(position);
		return null;
	}

	/**
	 * 清除已经缓存下来的效果列表信息。
	 */
	public void clearFiltersIfUnused() {
		if (useCount == 0 && filters != null) {
			filters.clear();
		}
	}

	/**
	 * 直接清除已经缓存下来的效果列表信息。
	 */
	public void clearFilters() {
		if (filters != null) {
			filters.clear();
		}
	}

	public int getFilterCount() {
		return filters != null ? filters.size() : 0;
	}

	public BasicFilter buildChain(Bitmap background, Bitmap mask, boolean forceRebuildChain) {

		boolean newHasBackground = isUsable(background);
		boolean newHasMask = isUsable(mask);
		// The chain is rebuilt only when a bitmap appears or disappears compared with the last
		// call; replacing one mask with another only updates maskFilter.
		boolean rebuildChain = hadBackgroundBitmap != newHasBackground || hadMaskBitmap != newHasMask;

		// Blend filters are created lazily and kept across calls; forceRebuildChain replaces them
		// with new instances.
		if ((backgroundFilter == null || forceRebuildChain) && newHasBackground) {
			backgroundFilter = new BitmapBlendFilter();
		}

		if ((maskFilter == null || forceRebuildChain) && newHasMask) {
			maskFilter = new LookupBlendFilter();
		}

		if (passFilter == null || forceRebuildChain) {
			passFilter = new NormalFilter();
		}

		if (newHasBackground) {
			backgroundFilter.setBlendBitmap(background);
		}

		if (newHasMask) {
			maskFilter.setBitmap(mask);
		}

		if (filterChain == null || rebuildChain || forceRebuildChain) {
			List<BasicFilter> filters = new ArrayList<BasicFilter>();
			// Chain order is mask, then pass-through, then background; with neither bitmap it is
			// just the pass-through.
			if (newHasMask) {
				filters.add(maskFilter);
			}

			filters.add(passFilter);

			if (newHasBackground)
				filters.add(backgroundFilter);

			filterChain = new SingleLineGroupFilter(filters);
		}

		// Bitmaps stored by the previous call are recycled before the new ones are kept, unless
		// they are passed again.
		if (backgroundBitmap == background) backgroundBitmap = null;
		if (maskBitmap == mask) maskBitmap = null;
		recycleBitmaps();
		backgroundBitmap = background;
		maskBitmap = mask;

		// The next call compares against these flags to decide on a rebuild.
		hadBackgroundBitmap = newHasBackground;
		hadMaskBitmap = newHasMask;

		return filterChain;
	}

	private void recycleBitmaps() {
		// Each held bitmap is recycled only if still usable, and both references are then cleared
		// so a later call does not recycle them again.
		if (isUsable(backgroundBitmap)) {
			backgroundBitmap.recycle();
		}

		if (isUsable(maskBitmap)) {
			maskBitmap.recycle();
		}
		backgroundBitmap = null;
		maskBitmap = null;
	}

	private boolean isUsable(Bitmap bitmap) {
		return bitmap != null && !bitmap.isRecycled();
	}

	/**
	 * 为当前选中的滤镜效果生成相应的Filter，Filter有可能为生成一个Filter链。
	 * 
	 * @return 生成的滤镜效果Filter
	 */
	public BasicFilter buildChainWithSticker(Bitmap background, Bitmap mask, boolean forceRebuildChain,
			StickerAdjustFilter stickerFilter) {

		boolean newHasBackground = isUsable(background);
		boolean newHasMask = isUsable(mask);

		boolean rebuildChain = hadBackgroundBitmap != newHasBackground || hadMaskBitmap != newHasMask;

		if ((backgroundFilter == null || forceRebuildChain) && newHasBackground) {
			backgroundFilter = new BitmapBlendFilter();
		}

		if ((maskFilter == null || forceRebuildChain) && newHasMask) {
			maskFilter = new LookupBlendFilter();
		}

		if (newHasBackground) {
			backgroundFilter.setBlendBitmap(background);
		}

		if (newHasMask) {
			maskFilter.setBitmap(mask);
		}

		// Unlike buildChain there is no pass-through stage, so the inner chain holds only the mask
		// and background blends.
		if (filterChain == null || rebuildChain || forceRebuildChain) {
			List<BasicFilter> filters = new ArrayList<BasicFilter>();
			if (newHasMask && maskFilter != null) {
				filters.add(maskFilter);
			}

			if (newHasBackground && backgroundFilter != null) {
				filters.add(backgroundFilter);
			}
			// The replaced chain is kept in previousChain so takePreviousChain can hand it back.
			previousChain = filterChain;
			// With no usable bitmap the list is empty and filterChain is cleared.
			filterChain = filters.size() > 0 ? new SingleLineGroupFilterPlus(filters) : null;
		}

		// Passing null for both bitmaps detaches the inner chain even when nothing forced a
		// rebuild.
		if (background == null && mask == null && filterChain != null) {
			previousChain = filterChain;
			filterChain = null;
		}

		// The output list holds the sticker filter first and the blend chain second; either may be
		// missing, so the list can be empty.
		List<BasicFilter> filters = new ArrayList<BasicFilter>();
		if (stickerFilter != null) {
			filters.add(stickerFilter);
		}
		if (filterChain != null) {
			filters.add(filterChain);

		}

		// outputChain is created once and afterwards only updated with the new list, so callers
		// receive the same object until reset.
		if (outputChain == null) {
			outputChain = new SingleLineGroupFilterPlus(filters);
			outputChain.updateFilter(filters);
		} else {
			outputChain.updateFilter(filters);
		}

		if (backgroundBitmap == background) backgroundBitmap = null;
		if (maskBitmap == mask) maskBitmap = null;
		recycleBitmaps();
		backgroundBitmap = background;
		maskBitmap = mask;

		hadBackgroundBitmap = newHasBackground;
		hadMaskBitmap = newHasMask;

		return outputChain;
	}

	private BasicFilter passFilter;

	/**
	 * Hands back the chain replaced by buildChainWithSticker at most once; the field is cleared,
	 * so a second call gets null.
	 */
	public BasicFilter takePreviousChain() {
		BasicFilter t = this.previousChain;
		this.previousChain = null;
		return t;
	}

	/**
	 * Unlike buildChain, builds new, uncached filters on each call and does not recycle the
	 * bitmaps; the order is pass-through, mask, background.
	 */
	public BasicFilter createBlendChain(Bitmap backgroundBitmap, Bitmap maskBitmap) {
		List<BasicFilter> filters = new ArrayList<BasicFilter>();

		filters.add(new NormalFilter());

		if (maskBitmap != null && !maskBitmap.isRecycled()) {
			LookupBlendFilter maskFilter = new LookupBlendFilter();
			maskFilter.setBitmap(maskBitmap);
			filters.add(maskFilter);
		}

		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			BitmapBlendFilter bgFilter = new BitmapBlendFilter();
			bgFilter.setBlendBitmap(backgroundBitmap);
			filters.add(bgFilter);
		}

		BasicFilter filterChain = new SingleLineGroupFilter(filters);
		return filterChain;
	}

	/**
	 * Same as createBlendChain, but the sticker filter, if given, is placed first and the list is
	 * wrapped in a SingleLineGroupFilterPlus.
	 */
	public BasicFilter createBlendChainWithSticker(Bitmap backgroundBitmap, Bitmap maskBitmap, StickerAdjustFilter filter) {
		SingleLineGroupFilterPlus filterChain = null;
		List<BasicFilter> filters = new ArrayList<BasicFilter>();
		if (filter != null) {
			filters.add(filter);
		}
		filters.add(new NormalFilter());

		if (maskBitmap != null && !maskBitmap.isRecycled()) {
			LookupBlendFilter maskFilter = new LookupBlendFilter();
			maskFilter.setBitmap(maskBitmap);
			filters.add(maskFilter);
		}

		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			BitmapBlendFilter bgFilter = new BitmapBlendFilter();
			bgFilter.setBlendBitmap(backgroundBitmap);
			filters.add(bgFilter);
		}
		filterChain = new SingleLineGroupFilterPlus(filters);

		return filterChain;
	}

	//release the filters.
	public void reset() {
		// Recycles the held bitmaps and drops every cached filter, so the next build call creates
		// all filters and rebuilds both chains.
		recycleBitmaps();

		filterChain = null;
		outputChain = null;
		previousChain = null;
		backgroundFilter = null;
		maskFilter = null;
		passFilter = null;
	}
}
