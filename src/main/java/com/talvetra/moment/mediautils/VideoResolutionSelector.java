/*
 * Chooses a video resolution index (0 for 1280, 1 for 960, 2 for 640) and remembers, per
 * resolution, whether it ran smoothly. The record is a file of three 4-byte ints under the base
 * path. Construction creates the file with zeros if it is absent and loads each slot into
 * mListResolution. selectVideoResolution picks by GPU benchmark and OS version when nothing is
 * recorded. Otherwise it walks from the highest resolution, trying an untested neighbour or
 * settling on the first good one. decideResolutionStrategy measures a recorded video and writes
 * the result into the matching slot, which the next construction reads.
 */
package com.talvetra.moment.mediautils;

import android.os.Build;
import android.text.TextUtils;

import com.core.glcore.util.GpuBenmarkUtils;
import com.talvetra.mdlog.MDLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/*
 * 选择分辨率strategy
 * "Res_2017_10-10.ini"含有三个位置, 对应三种分辨率, 每个位置4字节长
 * 值为0表示从未初始化, 最低位为1表示可流畅运行
 */
public class VideoResolutionSelector {
    private final String TAG = "VideoResolutionSelector";
    public static final int RESOLUTION_1280 = 0;
    public static final int RESOLUTION_960 = 1;
    public static final int RESOLUTION_640 = 2;
    private static final String mFilename = "Res_2017_10-10.ini";
    private String mAbsoluteFilename;
    private String mPath;
    /**
     * Set by init, selectVideoResolution or decideResolutionStrategy, whichever runs last.
     */
    private int mCurrentResolutionIndex = -1;    //当前分辨率index
    /**
     * Stays -1 until a resolution is settled as fixed; after that getFixedResolutionStrategy
     * returns it without recomputing.
     */
    private int mFixedResolutionStrategy = -1;   //固定分辨率strategy
    /**
     * Ensures only the first good slot, the highest resolution, sets mCurrentResolutionIndex in
     * init.
     */
    private boolean bTopIndex = true;
    /**
     * Both start true, and addResolution clears them as it sees untested or tested slots.
     */
    private boolean bInitializedAll = true;
    private boolean bUninitializedAll = true;
    private boolean bInitialized = false;
    /**
     * Stays -1 unless the benchmark level is 1 to 3 on KitKat or later.
     */
    private int mResolutionGpu = -1;
    private boolean bUseFaceBeauty = true;

    private GpuBenmarkUtils mGpuBenmarkUtils;

    private List<VideoResolutionDescriber> mListResolution = new ArrayList<>();

    //分辨率描述
    public class VideoResolutionDescriber {
        public int mResolution = 0;
        public boolean bInitialize = false;
        public boolean bPerformGood = false;

        public VideoResolutionDescriber(int resolution) {
            mResolution = resolution;
        }

    }

    public VideoResolutionSelector(String sBasePath, GpuBenmarkUtils gpuBenmarkUtils) {
        mPath = sBasePath;
        // The path is concatenated without a separator, so sBasePath must end with one to match
        // the File(mPath, mFilename) created in generateConfigureFile.
        mAbsoluteFilename = mPath + mFilename;
        mGpuBenmarkUtils = gpuBenmarkUtils;
        // bInitialized is always false here, so init always runs.
        if (!bInitialized) {
            init();
        }
    }

    private VideoDataRetrieverBySoft mRetriever = null;

    //4.4及以上
    public int VideoResolutionForGreaterKitKat() {
        // Below KitKat, or with a level outside 1 to 3, the result stays 640. For example, level 2
        // gives 960 and mResolutionGpu 2 on KitKat, but 1280 and mResolutionGpu 1 on Lollipop or
        // later.
        int mGpuLevel = mGpuBenmarkUtils.getGpuBenmark(true);
        int resolutionStrategy = VideoResolutionSelector.RESOLUTION_640;
        if ((Build.VERSION_CODES.KITKAT <= android.os.Build.VERSION.SDK_INT)
                && (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            switch (mGpuLevel) {
                case 1: {
                    resolutionStrategy = RESOLUTION_1280;
                    mResolutionGpu = 0;
                    break;
                }
                case 2: {
                    resolutionStrategy = RESOLUTION_960;
                    mResolutionGpu = 2;
                    break;
                }
                case 3: {
                    resolutionStrategy = RESOLUTION_960;
                    mResolutionGpu = 3;
                    break;
                }
            }
        }
        if ((Build.VERSION_CODES.LOLLIPOP <= android.os.Build.VERSION.SDK_INT)) {
            switch (mGpuLevel) {
                case 1: {
                    resolutionStrategy = RESOLUTION_1280;
                    mResolutionGpu = 0;
                    break;
                }
                case 2: {
                    resolutionStrategy = RESOLUTION_1280;
                    mResolutionGpu = 1;
                    break;
                }
                case 3: {
                    resolutionStrategy = RESOLUTION_960;
                    mResolutionGpu = 3;
                    break;
                }
            }
        }
        return resolutionStrategy;
    }


    public int getResolutionGpu() {
        return mResolutionGpu;
    }

    /**
     * One untested entry clears bInitializedAll and one tested entry clears bUninitializedAll. The
     * list index is assumed to equal the slot index.
     */
    public void addResolution(VideoResolutionDescriber res) {
        if (res.bInitialize == false) {
            bInitializedAll = false;
        }
        if (res.bInitialize == true) {
            bUninitializedAll = false;
        }
        mListResolution.add(res);
    }

    //初始化，从文件中读取配置初始化
    public void init() {
        int nRead = 0;
        generateConfigureFile();
        RandomAccessFile rsFilePtr = null;
        try {
            rsFilePtr = new RandomAccessFile(mAbsoluteFilename, "r");
            int resIndex = 0;
            // Reads slots 0 to 2 at byte offset resIndex*4 as big-endian ints. If the file is too
            // short, readInt throws, and the list keeps only the slots read so far while
            // bInitialized stays false.
            while (resIndex < RESOLUTION_640 + 1) {
                int config = 0;
                VideoResolutionDescriber res = new VideoResolutionDescriber(resIndex);
                rsFilePtr.seek(resIndex * 4);
                nRead = rsFilePtr.readInt();
                config = nRead;
                if (config == 0) {          //从未初始化过
                    res.bInitialize = false;
                    addResolution(res);
                } else {                    //已初始化
                    // Tests the lowest bit, so a stored 5 counts as good and a stored 4 counts as
                    // tested but not good.
                    if (((config & (1 << 0)) == 1)) {              //前一次初始化成功
                        res.bInitialize = true;
                        res.bPerformGood = true;
                        addResolution(res);
                        if (bTopIndex) {
                            mCurrentResolutionIndex = resIndex;
                            bTopIndex = false;
                        }
                    } else {
                        res.bPerformGood = false;
                        res.bInitialize = true;
                        addResolution(res);
                    }
                }
                resIndex++;
            }
            bInitialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rsFilePtr != null) {
                try {
                    rsFilePtr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @Description:获得固定分辨率
     */
    public int getFixedResolutionStrategy() {
        // Stays -1 while any slot is untested, unless an earlier selectVideoResolution call
        // already fixed it.
        if (mFixedResolutionStrategy == -1 && bInitializedAll) {
            mFixedResolutionStrategy = selectVideoResolution();
        }
        return mFixedResolutionStrategy;
    }

    /**
     * @Description:更新设置的分辨率的状态: 0->初始化失败, 1->初始化成功
     */
    public void decideResolutionStrategy(String inputPath) {
        if (mRetriever == null) {
            mRetriever = new VideoDataRetrieverBySoft();
        }

        // Widths map to slots as follows: 720 goes to slot 0, 360 or 352 to slot 2, and any other
        // width to slot 1.
        mRetriever.init(inputPath);
        int width = mRetriever.getWidth();
        int fps = mRetriever.getFrameRate();

        if (width == 720) {
            mCurrentResolutionIndex = RESOLUTION_1280;
        } else if (width == 360 || width == 352) {
            mCurrentResolutionIndex = RESOLUTION_640;
        } else {
            mCurrentResolutionIndex = RESOLUTION_960;
        }
        // Writes 5 when fps is at least 8, and 4 otherwise. Both are nonzero so the slot counts as
        // tested, but only 5 has the good bit.
        int configSuc = (4 | (1 << 0));
        int config = configSuc;
        if (fps < 8) {
            int configFail = (4 | (0 << 0));
            config = configFail;
        }
        try {
            // Only the file changes; mListResolution is not updated until a new selector is
            // constructed.
            RandomAccessFile rsFilePtr = new RandomAccessFile(mAbsoluteFilename, "rw");
            rsFilePtr.seek(mCurrentResolutionIndex * 4);
            rsFilePtr.writeInt(config);
            rsFilePtr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 是否使用美颜滤镜
     */
    public boolean isEnableFaceBeauty() {
        return bUseFaceBeauty;
    }

    /**
     * @Description:选择适宜分辨率策略
     */
    public int selectVideoResolution() {
        // Examples: [untested, good, untested] returns 0 to try the higher resolution without
        // fixing. [bad, untested, untested] returns 1. [bad, good, untested] fixes 1.
        int index = RESOLUTION_640;
        // When nothing is recorded, the GPU-based choice is returned and nothing is fixed.
        if (bUninitializedAll) {
            mCurrentResolutionIndex = VideoResolutionForGreaterKitKat();
            return mCurrentResolutionIndex;
        }
        int iCount = 0;
        while (iCount < mListResolution.size()) {
            if (mListResolution.get(iCount).bPerformGood == true) {
                if ((iCount > 0) && (mListResolution.get(iCount - 1).bInitialize == false)) {
                    mCurrentResolutionIndex = iCount - 1;
                    index = mCurrentResolutionIndex;
                    break;
                }
                // The first good slot whose higher neighbour is already tested becomes the fixed
                // choice.
                mCurrentResolutionIndex = iCount;
                mFixedResolutionStrategy = iCount;
                index = mCurrentResolutionIndex;
                break;
            }
            if ((mListResolution.get(iCount).bInitialize == true) && (iCount + 1 < mListResolution.size()) &&
                    (mListResolution.get(iCount + 1).bInitialize == false)) {   //后一分辨率未初始化
                mCurrentResolutionIndex = iCount + 1;
                index = mCurrentResolutionIndex;
                break;
            }
            iCount++;
        }
        //所有分辨率都初始化过，且都无法流畅运行
        if (iCount == mListResolution.size()) {
            mCurrentResolutionIndex = mListResolution.size() - 1;
            mFixedResolutionStrategy = mCurrentResolutionIndex;
            bUseFaceBeauty = false;
            index = RESOLUTION_640;
        }
        return index;
    }

    /**
     * @Description: 判断文件是否存在
     */
    private boolean isFileExist(String sFile) {
        // A null or empty path reports false without touching the file system.
        if (TextUtils.isEmpty(sFile)) {
            return false;
        }
        File file = new File(sFile);
        return file.exists();
    }

    /**
     * @Description: 配置文件不存, 则创建配置文件
     */
    private void generateConfigureFile() {
        try {
            File file = new File(mPath);
            MDLog.i(TAG, "path = " + mPath);
            if (!file.exists() || !file.isDirectory())
                file.mkdirs();
            File videoFile = new File(mPath, mFilename);
            // createNewFile returns true only when the file did not exist, so existing records are
            // kept. A new file gets three zero ints (12 bytes), marking every slot untested.
            if (videoFile.createNewFile()) {
                RandomAccessFile rsFilePtr = new RandomAccessFile(mAbsoluteFilename, "rw");
                int resIndex = 0;
                while (resIndex < RESOLUTION_640 + 1) {
                    int config = 0;
                    rsFilePtr.writeInt(config);
                    resIndex++;
                }
                rsFilePtr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
