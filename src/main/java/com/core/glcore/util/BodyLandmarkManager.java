/*
 * Runs a body-joint model on camera frames and turns its output into BodyPose lists. All state is
 * static. processFrame creates the model on first use and loads it from modelPath on a background
 * thread, skipping frames until loading has succeeded. release() discards the model under the same
 * locks, so a later call starts over. supportsOpenClGpu probes the device once for an OpenCL
 * library and a Qualcomm CPU and caches both answers, and isReady combines that probe with the
 * enabled switch.
 */
package com.core.glcore.util;

import android.text.TextUtils;

import com.momocv.MMJoint;
import com.momocv.bodylandmark.BodyLandmark;
import com.momocv.bodylandmark.BodyLandmarkParams;
import com.momocv.bodylandmark.BodyLandmarkPostInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.BodyPose;
import unnamed.FrameHolder;
import unnamed.ParamsConfig;

/**
 * 人体关节点模型管理器，负责模型加载与数据处理
 */
public class BodyLandmarkManager {
    /**
     * Read only by isReady; processFrame does not consult it.
     */
    private static volatile boolean enabled = false;
    private static String modelPath;
    private static BodyLandmark landmarkModel;
    /**
     * Volatile because the loader thread writes it while processFrame reads it on the caller's
     * thread.
     */
    private static volatile boolean modelLoaded = false;
    /**
     * Serialises the loader's LoadModel call with release(), which is why release takes this lock
     * as well as the class monitor.
     */
    private static final Object loadLock = new Object();
    /**
     * Tri-state cache, shared in form with qualcommCpu: -1 not yet probed, 0 absent, 1 present.
     */
    private static int oclSupported = -1;
    private static int qualcommCpu = -1;


    public static boolean isReady() {
        return enabled && supportsOpenClGpu();
    }

    /**
     * 启用/禁用人体关节点处理功能
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static String getModelPath() {
        return modelPath;
    }

    public static void setModelPath(String path) {
        modelPath = path;
    }

    /**
     * 模型就绪后处理图像数据，结果写入output
     */
    public static synchronized void processFrame(final FrameHolder frame, ParamsConfig config, BodyLandmarkPostInfo output) {
        // Without a path there is nothing to load and without an output nowhere to write, so the
        // frame is dropped before any model is created.
        if (modelPath == null || output == null) {
            return;
        }

        if (landmarkModel == null) {
            // load the model asynchronously; frames are skipped until loading finishes
            landmarkModel = new BodyLandmark();
            // The loader keeps this copy so that, once it holds loadLock, it can check the
            // instance is still current; if release() ran first, landmarkModel is null or newer
            // and the stale instance is not loaded.
            final BodyLandmark model = landmarkModel;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (loadLock) {
                        if (model == landmarkModel) {
                            // A failed load leaves modelLoaded false while landmarkModel stays
                            // set, so no retry happens and frames keep being skipped until
                            // release() clears the model.
                            modelLoaded = model.LoadModel(modelPath);
                        }
                    }

                }
            }).start();

        }

        // On the call that starts loading this is normally still false, so that frame produces no
        // output.
        if (modelLoaded) {
            landmarkModel.ProcessFrame(frame.getFrame(), (BodyLandmarkParams) config.getParams(), output);
        }
    }

    public static synchronized void release() {
        synchronized (loadLock) {
            // Holding both the class monitor and loadLock keeps processFrame and any pending
            // loader away from the model while it is released.
            modelLoaded = false;
            if (landmarkModel != null) {
                landmarkModel.Release();
                landmarkModel = null;
            }
        }
    }

    public static boolean supportsOpenClGpu() {
        // A cached 0 for either probe returns at once without touching the file system.
        if (oclSupported == 0 || qualcommCpu == 0) {
            return false;
        }

        if (oclSupported == -1) {
            oclSupported = FileUtil.isFileExists("/system/vendor/lib/libOpenCL.so") ? 1 : 0;
        }

        if (qualcommCpu == -1) {
            String cpuInfo = FileUtil.readFile("/proc/cpuinfo");
            // A null or empty read counts as not Qualcomm.
            if ((TextUtils.isEmpty(cpuInfo))) {
                qualcommCpu = 0;
            } else {
                // Case-sensitive substring match on the whole cpuinfo text.
                qualcommCpu = (cpuInfo.contains("Qualcomm") || cpuInfo.contains("qcom")) ? 1 : 0;
            }
        }

        return oclSupported == 1 && qualcommCpu == 1;
    }

    public static List<BodyPose> toBodyList(BodyLandmarkPostInfo info) {
        // Gives null, not an empty list, when there is no result or no person array.
        if (info == null) {
            return null;
        }
        MMJoint[][] personJoints = info.multi_person_;
        if (personJoints == null) {
            return null;
        }
        int count = personJoints.length;
        List<BodyPose> list = new ArrayList<>(count);
        // One pose per person, in array order; null joints are dropped, so a person with 17 slots
        // of which one is null yields 16 joints, and later joints shift down one index.
        for (MMJoint[] p : personJoints) {
            int jointCount = p.length;
            BodyPose pose = new BodyPose();
            pose.joints = new ArrayList<>(jointCount);
            for (MMJoint j : p) {
                if (j != null) {
                    BodyPose.Joint joint = new BodyPose.Joint();
                    joint.x = j.x_;
                    joint.y = j.y_;
                    joint.score = j.score_;
                    pose.joints.add(joint);
                }
            }
            list.add(pose);
        }
        return list;
    }
}
