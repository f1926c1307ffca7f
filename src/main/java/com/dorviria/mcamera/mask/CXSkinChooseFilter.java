/*
 * Wraps a pass-through NormalFilter and a skin-smoothing compose filter in one group, and rewires
 * the group between them according to the smoothing level. The constructor builds both filters but
 * wires only the NormalFilter, so output starts unsmoothed. setSkinLevel moves the compose filter
 * into the chain when the level rises from zero and takes it out when the level returns to zero.
 * Graph changes and forwarding of face-processing state both run under the group lock, so the
 * compose filter is never swapped during a setMMCVInfo call.
 */
package com.dorviria.mcamera.mask;

import android.content.Context;
import android.os.Environment;

import com.core.glcore.util.FileUtil;
import com.dorviria.mcamera.mask.skin.AIFaceSkinComposeFilter;
import com.dorviria.mcamera.util.CopyAssetsToSDCard;

import java.io.File;
import java.lang.ref.WeakReference;

import project.android.imageprocessing.filter.GroupFilter;
import unnamed.MMCVInfoReceiver;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import unnamed.VideoProcessState;

public class CXSkinChooseFilter extends GroupFilter implements MMCVInfoReceiver {
    /**
     * Always the initial filter of the group; only its targets change between bypass and
     * smoothing.
     */
    private NormalFilter mNormalFilter = null;
    /**
     * Its type follows mCXSkinVersion, and setSkinLevel replaces it with a fresh instance each
     * time the level rises from zero.
     */
    private BaseSkinComposeFilter mCXFaceSkinComposeFilter = null;

    /**
     * Zero means the compose filter is bypassed; setSkinLevel checks this stored value to decide
     * whether the graph must be rewired.
     */
    private float mCurrentLevel = 0f;

    private WeakReference<Context> mContext = null;

    private CXSkinVersion mCXSkinVersion = CXSkinVersion.TYPE_SIMPLE_SMOOTH;

    public enum CXSkinVersion{
        TYPE_SIMPLE_SMOOTH,
        TYPE_NORMAL_SMOOTH,
    }

    public CXSkinChooseFilter(Context context,CXSkinVersion cxSkinVersion){
        super();

        mNormalFilter = new NormalFilter();

        mContext = new WeakReference<Context>(context);

        mCXSkinVersion = cxSkinVersion;

        // TYPE_SIMPLE_SMOOTH and the default branch both build AIFaceSkinComposeFilter, so only
        // TYPE_NORMAL_SMOOTH yields CXFaceSkinComposeFilter.
        switch (cxSkinVersion){
            case TYPE_NORMAL_SMOOTH:
                mCXFaceSkinComposeFilter = new CXFaceSkinComposeFilter();
                break;
            case TYPE_SIMPLE_SMOOTH:
                mCXFaceSkinComposeFilter = new AIFaceSkinComposeFilter();
                break;

            default:
                mCXFaceSkinComposeFilter = new AIFaceSkinComposeFilter();
                break;
        }

        // Only CXFaceSkinComposeFilter takes a mask image. An old zip is deleted before the asset
        // is copied again, and an unzip failure is only printed, so the smoothing path is set even
        // when no mask was extracted.
        if (mCXFaceSkinComposeFilter instanceof CXFaceSkinComposeFilter) {

            String sMaskZipPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "skin_smoothing_mask.zip";
            String sMaskPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "skin_smoothing_mask";
            if (FileUtil.exists(sMaskZipPath)) {
                FileUtil.deleteFile(sMaskZipPath);
            }

            CopyAssetsToSDCard.copyAssertFileToSDcard(mContext, "skin_smoothing_mask.zip", sMaskZipPath);
            try {
                FileUtil.ZipUtil.unzip(sMaskZipPath, sMaskPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((CXFaceSkinComposeFilter)mCXFaceSkinComposeFilter).setSmoothingPath(sMaskPath + "/skin_smoothing_mask.png");
        }

        // The level starts at 0, so the NormalFilter is both the initial and the terminal filter
        // and sends its output straight to the group.
        registerInitialFilter(mNormalFilter);
        mNormalFilter.addTarget(this);
        registerTerminalFilter(mNormalFilter);
    }

    /**
     * Compares exact float values: 0 to 0.5 rebuilds and links the compose filter, then sets 0.5.
     * A change from 0.5 to 0.8 only calls setSmoothLevel. A change from 0.8 to 0 unlinks it, and 0
     * to 0 changes no links.
     */
    public void setSkinLevel(float level){
        synchronized (getLockObject()) {
            if (level == 0f){
                if (mCurrentLevel != 0f){
                    mCXFaceSkinComposeFilter.setSmoothLevel(0f);
                    mCXFaceSkinComposeFilter.removeTarget(this);
                    mNormalFilter.removeTarget(mCXFaceSkinComposeFilter);
                    removeTerminalFilter(mCXFaceSkinComposeFilter);
                    registerTerminalFilter(mNormalFilter);
                    mNormalFilter.addTarget(this);
                    // The unlinked compose filter stays registered in the group; it is destroyed
                    // on the next rise from zero or in destroy().
                    registerFilter(mCXFaceSkinComposeFilter);
                }
            }else{
                // Each rise from zero destroys the current compose filter and builds a new one, so
                // the instance made in the constructor is replaced on first use.
                if (mCurrentLevel == 0f){
                    if (mCXFaceSkinComposeFilter != null) {
                        mCXFaceSkinComposeFilter.destroy();
                    }

                    switch (mCXSkinVersion){
                        case TYPE_NORMAL_SMOOTH:
                            mCXFaceSkinComposeFilter = new CXFaceSkinComposeFilter();
                            break;
                        case TYPE_SIMPLE_SMOOTH:
                            mCXFaceSkinComposeFilter = new AIFaceSkinComposeFilter();
                            break;

                        default:
                            mCXFaceSkinComposeFilter = new AIFaceSkinComposeFilter();
                            break;
                    }

                    if (mCXFaceSkinComposeFilter instanceof CXFaceSkinComposeFilter) {
                        String sMaskZipPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "skin_smoothing_mask.zip";
                        String sMaskPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "skin_smoothing_mask";
                        if (FileUtil.exists(sMaskZipPath)) {
                            FileUtil.deleteFile(sMaskZipPath);
                        }

                        CopyAssetsToSDCard.copyAssertFileToSDcard(mContext, "skin_smoothing_mask.zip", sMaskZipPath);
                        try {
                            FileUtil.ZipUtil.unzip(sMaskZipPath, sMaskPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ((CXFaceSkinComposeFilter)mCXFaceSkinComposeFilter).setSmoothingPath(sMaskPath + "/skin_smoothing_mask.png");
                    }

                    // The group is removed as a target first, so the NormalFilter's output goes
                    // only to the compose filter, which then becomes the terminal filter feeding
                    // the group.
                    mNormalFilter.removeTarget(this);
                    mNormalFilter.addTarget(mCXFaceSkinComposeFilter);
                    removeTerminalFilter(mNormalFilter);
                    registerTerminalFilter(mCXFaceSkinComposeFilter);
                    mCXFaceSkinComposeFilter.addTarget(this);
                }
                // Runs for every nonzero level, whether or not the graph was just rewired.
                mCXFaceSkinComposeFilter.setSmoothLevel(level);
            }
            mCurrentLevel = level;
        }
    }

    /**
     * Reads the last stored level without taking the lock.
     */
    public float getSkinLevel(){
        return mCurrentLevel;
    }

    @Override
    public void setMMCVInfo(VideoProcessState state) {
        synchronized (getLockObject()) {
            if (mCXFaceSkinComposeFilter != null) {
                mCXFaceSkinComposeFilter.setMMCVInfo(state);
            }
        }
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer frame, boolean newData) {
        super.newTextureReady(texture, frame, newData);
    }

    /**
     * Destroys both sub-filters, including a compose filter that is currently unlinked.
     */
    @Override
    public synchronized void destroy() {
        super.destroy();
        if (mNormalFilter != null) {
            mNormalFilter.destroy();
        }
        if (mCXFaceSkinComposeFilter != null) {
            mCXFaceSkinComposeFilter.destroy();
        }
    }

    /**
     * Frame buffers of both sub-filters are released, whichever one is active.
     */
    @Override
    public void releaseFrameBuffer() {
        super.releaseFrameBuffer();
        if (mNormalFilter != null) {
            mNormalFilter.releaseFrameBuffer();
        }
        if (mCXFaceSkinComposeFilter != null) {
            mCXFaceSkinComposeFilter.releaseFrameBuffer();
        }
    }
}
