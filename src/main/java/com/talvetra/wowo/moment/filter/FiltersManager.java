/*
 * Caches preset filter descriptions and assembles the GPU filter chains used while shooting: a
 * chain per preset index, and a blend-plus-mosaic chain driven by two overlay bitmaps. The
 * singleton keeps the last chain, the last two bitmaps and their validity between getFilter calls,
 * so a call rebuilds the chain only on first use, on face-filter calls, or when a bitmap's
 * validity changes. Bitmaps handed to getFilter are owned here and recycled on the next call or by
 * releaseFilters, while the newFilter methods build fresh chains and keep nothing.
 */
package com.talvetra.wowo.moment.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.talvetra.wowo.moment.filter.model.MMFilter;
import com.talvetra.wowo.moment.filter.model.MMPresetFilter;
import com.talvetra.wowo.moment.filter.model.MMPresetFilterStore;
import com.dorviria.mcamera.filtermanager.filterext.BitmapBlendFilter;
import com.dorviria.mcamera.mask.StickerAdjustFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.SingleLineGroupFilter;
import project.android.imageprocessing.filter.SingleLineGroupFilterPlus;
import project.android.imageprocessing.filter.colour.NormalFilter;

/**
 * 拍照过程中的滤镜管理类
 */

public class FiltersManager {
    //从外部传入的滤镜索引
    public static final String KEY_INTENT_FILTER_INDEX = "KEY_INTENT_FILTER_INDEX";

    /**
     * Created lazily on the first getInstance call and never reset here; no locking guards that
     * creation.
     */
    private static FiltersManager ourInstance = null;
    /**
     * Counts callers holding the preset list; resetFilters clears the list only at zero, and
     * subRefrence never takes the count below zero.
     */
    private static int refrenceCount = 0;
    private List<MMPresetFilter> presetFilters;
    private BasicFilter blendAndMosaicFilter;
    private SingleLineGroupFilterPlus blendAndStickFilter;
    /**
     * Group replaced by the sticker overload of getFilter, held until getNeedDestroyFilter takes
     * it; a second replacement before that overwrites it.
     */
    private BasicFilter oldDestroySingleLineFilter;
    private Bitmap blendBitmap;
    private Bitmap mosaicBitmap;
    private BitmapBlendFilter blendFilter;
    private MosaicBlendFilter mosaicFilter;
    private BasicFilter normalFilter;
    /**
     * Bitmap validity seen by the previous getFilter call, compared with the current call to
     * decide whether the chain must be rebuilt.
     */
    private boolean oldBlendValid = false;
    private boolean oldMosicValid = false;

    private FiltersManager() {
    }

    public static FiltersManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new FiltersManager();
        }

        return ourInstance;
    }

    public static void addRefrence() {
        refrenceCount++;
    }

    public static void subRefrence() {
        if (refrenceCount > 0) {
            refrenceCount--;
        }
    }

    /**
     * getPresetFilters and getNativeFilters share this one cached list, so whichever loads first
     * is returned by both until the list is emptied; an empty list counts as not loaded and
     * triggers a reload.
     */
    public List<MMPresetFilter> getPresetFilters(Context context) {
        if (presetFilters == null || presetFilters.size() == 0) {
            presetFilters = MMPresetFilterStore.getInstance().getAllFilters(context);
        }
        return presetFilters;
    }

    public List<MMPresetFilter> getNativeFilters(Context context) {
        if (presetFilters == null || presetFilters.size() == 0) {
            presetFilters = MMPresetFilterStore.getInstance().getNativeFilters(context);
        }
        return presetFilters;
    }

    public List<MMPresetFilter> getFiltersNeedDownload() {
        return MMPresetFilterStore.getInstance().getFilterNeedDownloadFile();
    }
    public BasicFilter getFilterGroupByIndex(int index, Context context) {
        if (presetFilters == null || presetFilters.size() == 0) {
            presetFilters = getPresetFilters(context);
        }
        BasicFilter mixFilter;
        // An out-of-range index, or a preset whose lookup file is named but not on disk, gives a
        // pass-through NormalFilter instead of a chain.
        if (index < presetFilters.size() && index >= 0) {
            MMPresetFilter filter = presetFilters.get(index);
            if (filter != null && filter.lookupUrl != null) {
                File filterFile = new File(filter.lookupUrl);
                if (!filterFile.exists()) {//如果没下载返回原图
                    return new NormalFilter();
                }
            }

            filter.getProcessUnits();
            // Each call builds a new group from the preset's process units; nothing is cached per
            // index.
            mixFilter = new SingleLineGroupFilter(MMFilter.getFilterGroupByUnits(filter.getProcessUnits(), context));
        } else {
            mixFilter = new NormalFilter();
        }
        return mixFilter;
    }

    public MMPresetFilter getPresentFilter(int index) {

        // Returns null for a negative or too-large index, or before the list is loaded.
        return presetFilters != null && index >= 0 && index < presetFilters.size() ? presetFilters.get(index) : null;
    }

    /**
     * 引用计数为0时清空缓存
     */
    public void resetFilters() {
        // clear empties the cached list in place, so a list returned earlier by getPresetFilters
        // also becomes empty.
        if (refrenceCount == 0 && presetFilters != null) {
            presetFilters.clear();
        }
    }

    /**
     * 强制清空缓存
     */
    public void forceClearFilter(){
        if (presetFilters != null){
            presetFilters.clear();
        }
    }

    public int getPresentFilterCount() {

        return presetFilters != null ? presetFilters.size() : 0;
    }

    /**
     * Returns a group ordered mosaic, normal, blend, where mosaic and blend are present only when
     * their bitmap is non-null and not recycled. Example: a first call with only a blend bitmap
     * builds [normal, blend]; a second call with both bitmaps changes the mosaic validity and
     * rebuilds [mosaic, normal, blend]; a third call with new valid bitmaps keeps that group and
     * only swaps the bitmaps through the setters.
     */
    public BasicFilter getFilter(Bitmap blendbitmap, Bitmap mosaicbitmap, boolean isFaceFilter) {
        boolean isChanged = false;

        boolean blendValid = bitmapValid(blendbitmap);
        boolean mosaicValid = bitmapValid(mosaicbitmap);
        if (oldBlendValid != blendValid || oldMosicValid != mosaicValid) {
            isChanged = true;
        }

        // isFaceFilter forces new filter objects, and with them a new group, on every call;
        // otherwise existing filters are reused.
        if (blendFilter == null || isFaceFilter) {
            if (blendValid) {
                blendFilter = new BitmapBlendFilter();
            }
        }

        if (mosaicFilter == null || isFaceFilter) {
            if (mosaicValid) {
                mosaicFilter = new MosaicBlendFilter();
            }
        }

        if (normalFilter == null || isFaceFilter) {
            normalFilter = new NormalFilter();
        }

        // Bitmaps are set on every call, even when the group is reused, so a reused chain draws
        // the latest images.
        if (blendValid) {
            blendFilter.setBlendBitmap(blendbitmap);
        }

        if (mosaicValid) {
            mosaicFilter.setMaskBitmap(mosaicbitmap);
        }

        if (blendAndMosaicFilter == null || isChanged || isFaceFilter) {
            List<BasicFilter> singleFilters = new ArrayList<BasicFilter>();
            if (mosaicValid) {
                singleFilters.add(mosaicFilter);
            }

            singleFilters.add(normalFilter);

            if (blendValid) {
                singleFilters.add(blendFilter);
            }

            blendAndMosaicFilter = new SingleLineGroupFilter(singleFilters);
        }

        // Recycles the bitmaps kept from the previous call, unless they are passed again, then keeps
        // these. Bitmaps passed in become owned here and are recycled on the next call or in
        // releaseFilters.
        if (blendBitmap == blendbitmap) blendBitmap = null;
        if (mosaicBitmap == mosaicbitmap) mosaicBitmap = null;
        recycleBitmap();
        blendBitmap = blendbitmap;
        mosaicBitmap = mosaicbitmap;
        oldBlendValid = blendValid;
        oldMosicValid = mosaicValid;
        return blendAndMosaicFilter;
    }

    /**
     * In this overload the blend/mosaic group holds only mosaic then blend, with no NormalFilter,
     * and becomes null when neither bitmap is usable. The returned object is one long-lived group
     * made of the sticker filter followed by that group.
     */
    public BasicFilter getFilter(Bitmap blendbitmap, Bitmap mosaicbitmap, boolean isFaceFilter, StickerAdjustFilter stickerfilter) {

        boolean blendValid = bitmapValid(blendbitmap);
        boolean mosaicValid = bitmapValid(mosaicbitmap);
        boolean changed = oldBlendValid != blendValid || oldMosicValid != mosaicValid;

        if (blendFilter == null || isFaceFilter) {
            if (blendValid) {
                blendFilter = new BitmapBlendFilter();
            }
        }

        if (mosaicFilter == null || isFaceFilter) {
            if (mosaicValid) {
                mosaicFilter = new MosaicBlendFilter();
            }
        }

        if (blendValid) {
            blendFilter.setBlendBitmap(blendbitmap);
        }

        if (mosaicValid) {
            mosaicFilter.setMaskBitmap(mosaicbitmap);
        }
        if (blendAndMosaicFilter == null || changed || isFaceFilter) {
            List<BasicFilter> singleFilters = new ArrayList<BasicFilter>();
            if (mosaicValid && mosaicFilter != null) {
                singleFilters.add(mosaicFilter);
            }

            if (blendValid && blendFilter != null) {
                singleFilters.add(blendFilter);
            }
            // The replaced group is kept for getNeedDestroyFilter; when no bitmap is usable, the
            // group is cleared.
            oldDestroySingleLineFilter = blendAndMosaicFilter;
            blendAndMosaicFilter = singleFilters.size() > 0 ? new SingleLineGroupFilterPlus(singleFilters) : null;

        }

        // Also drops a group left over when validity did not change. Example: the first overload
        // called with two nulls builds [normal] and stores both flags as false; this overload
        // called with two nulls then sees no change, skips the rebuild, and clears that group
        // here. Recycled but non-null bitmaps do not reach this branch.
        if( blendbitmap == null && mosaicbitmap == null && blendAndMosaicFilter != null){ //都为null时置空
            oldDestroySingleLineFilter = blendAndMosaicFilter;
            blendAndMosaicFilter = null;
        }

        List<BasicFilter> stickerFilters = new ArrayList<>();
        if (stickerfilter != null) {
            stickerFilters.add(stickerfilter);
        }
        if (blendAndMosaicFilter != null) {
            stickerFilters.add(blendAndMosaicFilter);
        }

        // The outer group is created once and afterwards only refilled through updateFilter, so
        // callers keep receiving the same object.
        if (blendAndStickFilter == null) {
            blendAndStickFilter = new SingleLineGroupFilterPlus(stickerFilters);
            blendAndStickFilter.updateFilter(stickerFilters);
        } else {
            blendAndStickFilter.updateFilter(stickerFilters);
        }

        // Same ownership rule as the other overload: the previous bitmaps are recycled unless they
        // are passed again.
        if (blendBitmap == blendbitmap) blendBitmap = null;
        if (mosaicBitmap == mosaicbitmap) mosaicBitmap = null;
        recycleBitmap();
        blendBitmap = blendbitmap;
        mosaicBitmap = mosaicbitmap;
        oldBlendValid = blendValid;
        oldMosicValid = mosaicValid;
        return blendAndStickFilter;
    }

    /**
     * Returns the stashed group once and clears it, so a second call gives null.
     */
    public BasicFilter getNeedDestroyFilter(){
        BasicFilter needDestroyFilter = oldDestroySingleLineFilter;
        oldDestroySingleLineFilter = null;

        return needDestroyFilter;
    }


    /**
     * Builds a fresh chain ordered normal, mosaic, blend on each call; unlike getFilter it keeps
     * no state and does not take ownership of the bitmaps.
     */
    public BasicFilter newFilter(Bitmap blendbitmap, Bitmap mosaicbitmap) {
        List<BasicFilter> blendFilters = new ArrayList<>();
        blendFilters.add(new NormalFilter());
        if (mosaicbitmap != null && !mosaicbitmap.isRecycled()) {
            MosaicBlendFilter filter = new MosaicBlendFilter();
            filter.setMaskBitmap(mosaicbitmap);
            blendFilters.add(filter);
        }

        if (blendbitmap != null && !blendbitmap.isRecycled()) {
            BitmapBlendFilter normalBlendFilter = new BitmapBlendFilter();
            normalBlendFilter.setBlendBitmap(blendbitmap);
            blendFilters.add(normalBlendFilter);
        }
        return new SingleLineGroupFilter(blendFilters);
    }

    /**
     * Same as the two-bitmap newFilter, with the sticker filter placed first when one is given.
     */
    public BasicFilter newFilter(Bitmap blendbitmap, Bitmap mosaicbitmap, StickerAdjustFilter stickerAdjustFilter) {
        List<BasicFilter> blendFilters = new ArrayList<>();
        if (stickerAdjustFilter != null){
            blendFilters.add(stickerAdjustFilter);
        }
        blendFilters.add(new NormalFilter());
        if (mosaicbitmap != null && !mosaicbitmap.isRecycled()) {
            MosaicBlendFilter filter = new MosaicBlendFilter();
            filter.setMaskBitmap(mosaicbitmap);
            blendFilters.add(filter);
        }

        if (blendbitmap != null && !blendbitmap.isRecycled()) {
            BitmapBlendFilter normalBlendFilter = new BitmapBlendFilter();
            normalBlendFilter.setBlendBitmap(blendbitmap);
            blendFilters.add(normalBlendFilter);
        }
        return new SingleLineGroupFilterPlus(blendFilters);
    }

    /**
     * Recycles the held bitmaps and drops every cached filter reference without calling destroy on
     * them; the preset list and the reference count are left as they are.
     */
    public void releaseFilters() {
        recycleBitmap();
        blendAndMosaicFilter = null;
        blendAndStickFilter = null;
        oldDestroySingleLineFilter = null;
        blendFilter = null;
        mosaicFilter = null;
        normalFilter = null;
    }

    /**
     * Recycles only bitmaps that are not already recycled, then forgets both references either
     * way.
     */
    private void recycleBitmap() {
        if (bitmapValid(blendBitmap)) {
            blendBitmap.recycle();
        }

        if (bitmapValid(mosaicBitmap)) {
            mosaicBitmap.recycle();
        }

        blendBitmap = null;
        mosaicBitmap = null;
    }

    private boolean bitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }
}
