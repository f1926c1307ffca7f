/*
 * Applies a head-enlarge effect to camera frames. For each frame it computes a segmentation mask
 * from the latest VideoProcessState and uploads it as a luminance texture. It then matches tracked
 * faces by tracking ID into a FaceParameter list and rebuilds the filter chain whenever the face
 * count changes. With no faces, a single NormalFilter is both initial and terminal filter; with
 * faces, a FaceDetectSingleLineGroup holding one HeadEnlargeFilter per face replaces it. Replaced
 * filters are queued and destroyed later inside newTextureReady, so setMMCVInfo must supply state
 * before any of this runs.
 */
package com.dorviria.mcamera.mask;

import android.opengl.GLES20;

import com.core.glcore.util.SegmentationHelper;
import com.dorviria.mcamera.mask.bean.FaceParameter;
import com.dorviria.mcamera.util.TextureHelper;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;
import unnamed.FaceResult;
import unnamed.FrameHolder;
import unnamed.ParamsConfig;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import unnamed.VideoProcessState;

public class HeadEnlargeGroupFfilter extends FaceDetectGroupFilter {
    /**
     * GL id of the mask texture; 0 means not yet created, so loadTexture allocates it once and
     * afterwards only refills it, and destroy deletes it and resets it to 0.
     */
    int alphaTexture = 0;
    List<BasicFilter> headEnlargeFilters;
    /**
     * Face count the current chain was built for; it starts at 0 to match the NormalFilter chain
     * that init installs, so changeFilter skips rebuilding while the count is unchanged.
     */
    int size = 0;
    private List<FaceParameter> faceParameters;

    FaceDetectSingleLineGroup faceProcessFilter = null;
    NormalFilter normalFilter = null;
    private VideoProcessState mmcvInfo;
    BasicFilter currentFilter = null;
    /**
     * Filters detached from the chain, waiting to be destroyed on the next frame; read and written
     * only under destoryListLock.
     */
    private List<BasicFilter> destoryList;
    private Object destoryListLock = new Object();


    /**
     * When false, setFaceParameters ignores updates and the chain stays as last built.
     */
    private boolean isCapture = true;
    FrameHolder mmcvFrame = new FrameHolder();
    /**视频分割参数**/
    ParamsConfig params = new ParamsConfig(4);

    public HeadEnlargeGroupFfilter() {
        init();
    }

    public void setCapture(boolean isCapture) {
        this.isCapture = isCapture;
    }

    public void setFaceParameters(List<FaceParameter> faceParameters) {
        if (faceParameters != null) {
            if (isCapture) {
                changeFilter(faceParameters.size());
                setData();
            }
        }
    }



    public void init() {
        if (null == normalFilter) {
            normalFilter = new NormalFilter();
        }

        // Frames pass through NormalFilter unchanged until faces appear.
        normalFilter.addTarget(this);
        registerInitialFilter(normalFilter);
        registerTerminalFilter(normalFilter);
        currentFilter = normalFilter;


        if (null == headEnlargeFilters) {
            headEnlargeFilters = new ArrayList<>();
        }

        if (null == destoryList) {
            destoryList = new ArrayList<>();
        }
    }

    /**
     * Example: going from 1 face to 2 detaches the old group, queues it for destruction, builds a
     * new group with two HeadEnlargeFilter instances and sets size to 2.
     */
    private void changeFilter(int num) {
        if (size == num) {
            return;
        }

        headEnlargeFilters.clear();

        if (num == 0) {
            if (currentFilter != null) {
                currentFilter.removeTarget(this);
                removeInitialFilter(currentFilter);
                removeTerminalFilter(currentFilter);
                // The old filter is queued rather than destroyed here, so its GL resources are
                // released in newTextureReady under the group lock.
                synchronized (destoryListLock) {
                    destoryList.add(currentFilter);
                }
                currentFilter = null;
            }

            normalFilter.addTarget(this);
            registerInitialFilter(normalFilter);
            registerTerminalFilter(normalFilter);
            currentFilter = normalFilter;
        } else {

            if (currentFilter != null) {
                currentFilter.removeTarget(this);
                removeInitialFilter(currentFilter);
                removeTerminalFilter(currentFilter);
                synchronized (destoryListLock) {
                   destoryList.add(currentFilter);
                }
                currentFilter = null;
            }

            // One filter per entry of faceParameters, so setData can pair filters and parameters
            // by index.
            for (FaceParameter parameter : faceParameters) {
                headEnlargeFilters.add(new HeadEnlargeFilter());
            }
            faceProcessFilter = new FaceDetectSingleLineGroup(headEnlargeFilters);
            faceProcessFilter.addTarget(this);
            registerInitialFilter(faceProcessFilter);
            registerTerminalFilter(faceProcessFilter);
            currentFilter = faceProcessFilter;
        }
        size = num;
    }


    private void setData() {
        // Pairs filters and parameters by index; with no faces headEnlargeFilters was cleared, so
        // nothing is set.
        for (int i = 0; i < headEnlargeFilters.size(); i++) {
            HeadEnlargeFilter filter = (HeadEnlargeFilter) headEnlargeFilters.get(i);
            filter.setFaceParameter(faceParameters.get(i));
        }
    }

    /**
     * 分割
     */
    private void processSegment(int width, int height){
         if(mmcvInfo == null)return;
         // Describes the raw frame held in mmcvInfo to the segmenter, with the row step equal to
         // the width.
         mmcvFrame.setFormat(17);
         mmcvFrame.setDataPtr(mmcvInfo.frameData);
         mmcvFrame.setDataLen(mmcvInfo.frameData.length);
         mmcvFrame.setWidth(mmcvInfo.width);
         mmcvFrame.setHeight(mmcvInfo.getHeight());
         mmcvFrame.setStep(mmcvInfo.width);
         // Segmentation settings are read from SegmentationHelper on every frame.
         params.setFlipedShow(SegmentationHelper.isEnabled());
         params.setRotateDegree(SegmentationHelper.getFilterLevel());
         params.setRestoreDegree(SegmentationHelper.getQuality());
         byte [] data = SegmentationHelper.segment(mmcvFrame,params);
         // The mask bytes are stored on mmcvInfo, where loadTexture picks them up.
         mmcvInfo.setExtraData(data);
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer frame, boolean refreshData) {
        // Steps run in order: segment, upload the mask, update faces (which may rebuild the
        // chain), destroy detached filters, then pass the frame on. All of it runs under the group
        // lock that setMMCVInfo also takes, so the state cannot be swapped mid-frame.
        synchronized (getLockObject()) {
            // 进行分割
            processSegment(frame.getWidth(),frame.getHeight());
            loadTexture(frame.getWidth(), frame.getHeight());
            if (mmcvInfo != null) {
                updateFaceParameter(mmcvInfo);
            }
            synchronized (destoryListLock) {
                if (destoryList.size() > 0) {
                    for (BasicFilter filter : destoryList) {
                        filter.destroy();
                    }

                    destoryList.clear();
                }
            }


            super.newTextureReady(texture, frame, refreshData);
        }
    }

    private void loadTexture(int with, int height) {
        if (mmcvInfo != null && mmcvInfo.getExtraData()!= null) {
            byte [] data = mmcvInfo.getExtraData();
            if (alphaTexture == 0) {
                alphaTexture = TextureHelper.byteToLuminanceTexture(data, with, height);
            } else {
                TextureHelper.byteToLuminanceTextureBytextureId(alphaTexture, data, with, height);
            }


            // Every current head-enlarge filter receives the same mask texture id.
            for (BasicFilter filter : headEnlargeFilters) {
                ((HeadEnlargeFilter) filter).alphaTexture = alphaTexture;
            }
        }
    }


    @Override
    public void destroy() {
        super.destroy();

        // After the group is destroyed, the mask texture is deleted too.
        if (alphaTexture != 0) {
            int[] textures = {alphaTexture};
            GLES20.glDeleteTextures(1, textures, 0);
            alphaTexture = 0;
        }


    }

    /**
     * Example: previous IDs are 5 and 7, and this frame shows 7 and 9. The landmarks for 7 are
     * updated, 9 is appended and 5 is removed, leaving two entries. Since size stays 2,
     * changeFilter does not rebuild, and setData gives the existing filters the new parameters by
     * index.
     */
    private void updateFaceParameter(VideoProcessState mmcvInfo) {
        if (null == faceParameters) {
            faceParameters = new ArrayList<>();
        }

        for (int i = 0; i < mmcvInfo.getFaceCount(); i++) {
            FaceResult faceRes = mmcvInfo.getFace(i);
            if (faceRes != null) {
                boolean exist = false;
                for (FaceParameter faceParam : faceParameters) {
                    if (faceParam.getFaceID() == faceRes.getTrackingId()) {
                        faceParam.landMark137 = faceRes.getLandmarks137();
                        exist = true;
                        break;
                    }
                }

                if (!exist) {
                    FaceParameter faceParam = new FaceParameter();
                    faceParam.setFaceID(faceRes.getTrackingId());
                    faceParam.landMark137 = faceRes.getLandmarks137();
                    faceParameters.add(faceParam);
                }
            }
        }

        // Entries whose face is no longer seen are dropped.
        for (int j = faceParameters.size() - 1; j >= 0; j--) {
            boolean seen = false;
            for (int i = 0; i < mmcvInfo.getFaceCount(); i++) {
                FaceResult faceRes = mmcvInfo.getFace(i);
                if (faceRes != null && faceRes.getTrackingId() == faceParameters.get(j).getFaceID()) {
                    seen = true;
                    break;
                }
            }
            if (!seen) {
                // Walking backward keeps the remaining indices valid after a removal.
                faceParameters.remove(j);
            }
        }

        // The list is emptied when no face is seen, which switches the chain back to the
        // plain filter.
        if (mmcvInfo.getFaceCount() == 0) {
            faceParameters.clear();
        }

        setFaceParameters(faceParameters);
    }
    @Override
    public void setMMCVInfo(VideoProcessState mmcvInfo) {
        // The new state is forwarded to faceProcessFilter once a face group has been built.
        synchronized (getLockObject()) {
             this.mmcvInfo = mmcvInfo;
            if (null != faceProcessFilter) {
                faceProcessFilter.setMMCVInfo(mmcvInfo);
            }
        }
    }
}
