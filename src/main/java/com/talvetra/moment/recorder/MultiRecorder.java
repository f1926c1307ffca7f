/*
 * Wraps a MomoRecorder so a video can be recorded as a series of fragment files and then joined
 * into one output file. startRecording builds a timestamped fragment path from mediaOutPath and
 * passes it to the recorder. stopRecording takes the VideoFragment the recorder returns and
 * appends it to videoFragments, which the length, count and path-list methods then read.
 * setMediaOutPath must therefore be called before startRecording, and isRecording keeps starts and
 * stops paired. The static startSplicing copies a lone fragment or runs a MediaSplicingThread over
 * several, reporting through the listener passed to it. saveFragmentsToStorage and
 * restoreFragmentsFromStorage keep the list in a ".bak" file beside the output path, and most
 * other methods forward straight to the recorder.
 */
package com.talvetra.moment.recorder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.core.glcore.camera.ICamera;
import com.core.glcore.config.MRConfig;
import com.core.glcore.util.GpuBenmarkUtils;
import com.core.glcore.util.Log4Cam;
import com.core.glcore.util.TextureRotationUtil;
import com.talvetra.moment.config.MRecorderActions;
import com.talvetra.moment.mediautils.MediaSplicingThread;
import com.talvetra.moment.mediautils.VideoResolutionSelector;
import com.talvetra.moment.model.VideoFragment;
import com.talvetra.moment.util.MomentFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Methods that touch isRecording, videoFragments or the recorder's lifecycle are synchronized on
 * this instance. The feature setters, getFragmentList, save and restore are not synchronized.
 */
public class MultiRecorder {
    private MRecorderActions.OnRecordFinishedListener recordFinishedListener;

    private String mediaOutPath;
    /**
     * Created lazily on the first add or restore, so null means nothing has been recorded, and
     * every reader treats null as empty. Entries are kept in recording order with the newest last,
     * which is what removeLast relies on.
     */
    private LinkedList<VideoFragment> videoFragments;
    /**
     * Set only after recorder.startRecording returns, so if that call throws the flag stays false
     * and a new start is allowed.
     */
    private boolean isRecording = false;

    private MediaSplicingThread splicingThread = null;
    private boolean isDebugDrawPointer = false;
    public VideoResolutionSelector mResolutionSelector = null;

    public void setDebugDrawPointer(boolean debugDrawPointer) {
        this.isDebugDrawPointer = debugDrawPointer;
		if (recorder != null) {
            recorder.setDrawPointerDebug(isDebugDrawPointer);
        }
    }

    public void setAdjustBrightnessInterval(int frameInterval) {
        if (recorder != null) {
            recorder.setAdjustBrightnessInterval(frameInterval);
        }
    }

    /**
     * Returns the live list, not a copy, and it may be null before the first fragment; changes
     * made through it show up in counts, lengths and later saves.
     */
    public LinkedList<VideoFragment> getVideoFragments() {
        return videoFragments;
    }

    /**
     * A null fragment is logged and dropped, so the list never holds null entries.
     */
    private void addVideoFragment(VideoFragment videoFragment) {
        if (videoFragment == null) {
            Log4Cam.i("Don't insert empty object");
            return;
        }
        if (videoFragments == null)
            videoFragments = new LinkedList<VideoFragment>();
        videoFragments.addLast(videoFragment);
    }

    private void dump() {
	}

    /**
     * Does nothing on a null or empty list; only the entry is removed and the fragment's file
     * stays on disk.
     */
    private void removeLastFragment() {
        if (videoFragments == null || videoFragments.size() == 0) {
            return;
        }
        videoFragments.removeLast();
    }

    public synchronized void setMediaOutPath(final String outPath) {
        this.mediaOutPath = outPath;
    }

    /**
     * 开始录制
     */
    public synchronized void startRecording() {
        // A second start while recording is logged and ignored, so the fragment already being
        // written keeps going.
        if (isRecording) {
            Log4Cam.e("recording is true, have you forget to stop?");
            return;
        }

        // An empty out path throws before the recorder is touched, leaving isRecording false.
        if (TextUtils.isEmpty(mediaOutPath))
            throw new RuntimeException("set outPath first");

        // Each start gets its own file, so every start/stop pair produces one separate fragment.
        String fragmentPath = generateFragmentPath();
        recorder.startRecording(fragmentPath);
        isRecording = true;
    }

    /**
     * 暂停录制
     */
    public synchronized void stopRecording() {
        if (!isRecording) {
            Log4Cam.e("recording is false, have you forget to start?");
            return;
        }

        // A null result adds nothing to the list, but isRecording is still cleared below, so the
        // next start is allowed.
        VideoFragment fragment = recorder.stopRecording();
        if (fragment != null)
            addVideoFragment(fragment);
        isRecording = false;
    }

    private List<String> getFragments() {
        List<String> result = null;

        // With no list an empty list is returned. Otherwise only paths whose files still exist are
        // kept, in recording order: three fragments whose second file was deleted give two paths.
        if (videoFragments == null) {
            result = new LinkedList<String>();
        } else {
            result = new ArrayList<String>(videoFragments.size());
            for (int index = 0; index < videoFragments.size(); index++) {
                if (isPathExist(videoFragments.get(index).getVideoPath()))
                    result.add(videoFragments.get(index).getVideoPath());
            }
        }
        return result;
    }

    public List<String> getFragmentList() {
        return getFragments();
    }

    /**
     * Any throwable while checking, such as the NullPointerException File raises for a null path,
     * is swallowed and reported as false.
     */
    private boolean isPathExist(String path) {
        boolean result = false;

        try {
            result = new File(path).exists();
        } catch (Throwable throwable) {
        }

        return result;
    }

    /**
     * Same as startSplicing; being static, it lets a caller finish from a path list taken earlier,
     * for example from getFragmentList, without a recorder instance.
     */
    public static void finishRecording(final List<String> fragmentList,
                                       final String mediaOutPath,
                                       final String configPath,
                                       final MRecorderActions.OnRecordFinishedListener listener,
                                       final GpuBenmarkUtils gpuBenmarkUtils) {
        startSplicing(fragmentList, mediaOutPath, configPath, listener, gpuBenmarkUtils);
    }

    public synchronized void cancelRecording() {
        if (videoFragments == null || videoFragments.size() < 1)
            return;

        // Only the files are deleted, on a new thread. The list entries stay, so getFragments
        // later skips them as missing, while getFragmentCount and getTotalLength still count them.
        // A copy of the list is taken under this object's lock and read on that thread.
        final List<VideoFragment> fragments = new ArrayList<VideoFragment>(videoFragments);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < fragments.size(); i++) {
                        File file = new File(fragments.get(i).getVideoPath());
                        if (file.exists())
                            file.delete();
                    }
                } catch (Throwable throwable) {
                }

            }
        }).start();
    }

    /**
     * Drops only the newest entry; its file is left on disk and so is skipped by nothing in
     * getFragments.
     */
    public synchronized void removeLast() {
        removeLastFragment();
    }

    /**
     * Adds up getDuration of every entry, including ones whose files are gone. For durations 1000,
     * 2500 and 500 the result is 4000, in whatever unit VideoFragment reports.
     */
    public synchronized long getTotalLength() {
        long totalLength = 0;
        if (videoFragments == null)
            return totalLength;
        for (int index = 0; index < videoFragments.size(); index++) {
            totalLength += videoFragments.get(index).getDuration();
        }
        return totalLength;
    }

    public synchronized int getFragmentCount() {
        return videoFragments == null ? 0 : videoFragments.size();
    }

    /**
     * Every ".mp4" in the output path is replaced by the current millisecond count plus ".mp4", so
     * "/x/a.mp4" at time 12345 becomes "/x/a12345.mp4". A path without ".mp4" comes back
     * unchanged.
     */
    private String generateFragmentPath() {
        if (TextUtils.isEmpty(mediaOutPath)) {
            throw new RuntimeException("mediaOutPath is null");
        }
        String strPath = mediaOutPath.replace(".mp4", System.currentTimeMillis() + ".mp4");
        Log4Cam.i("rectag fragment path:" + strPath);
        return strPath;
    }

    public synchronized boolean isFrontCamera() {
        return recorder.isFrontCamera();
    }

    /**
     * Final and created with the object, so every delegating method reaches the same recorder for
     * the object's whole life.
     */
    private final MomoRecorder recorder = new MomoRecorder();

    public synchronized void setPreviewDisplay(SurfaceHolder surfaceHolder) {
        recorder.setPreviewDisplay(surfaceHolder);
    }

    public synchronized void setVisualSize(int visualWidth,
                                           int visualHeight) {
        recorder.setVisualSize(visualWidth, visualHeight);
    }

    /**
     * A running recording is stopped first so its fragment is added to the list before the
     * recorder is released.
     */
    public synchronized void onPause() {
        if (isRecording) {
            stopRecording();
        }
        recorder.release();
    }

    public synchronized void loadFaceModel() {
        recorder.loadFaceModel();
    }

    public synchronized void loadGestureModel(final String gestureModelPath) {
        recorder.loadGestureModel(gestureModelPath);
    }

    public synchronized void loadSegmentModel(final String segmentModelPath) {
        recorder.loadSegmentModel(segmentModelPath);
    }

    /**
     * The display rotation is read from the activity through TextureRotationUtil and then handled
     * like the overload below.
     */
    public synchronized boolean prepare(Activity activity, MRConfig config) {
        return recorder.prepare(activity, TextureRotationUtil.getRotationAngle(activity), config);
    }

    public synchronized boolean prepare(Context context, int displayerRotation, MRConfig config) {
        return recorder.prepare(context, displayerRotation, config);
    }

    public void setOnErrorListener(MRecorderActions.OnErrorListener onErrorListener) {
        recorder.setOnErrorListener(onErrorListener);
    }

    public void setOnPreparedListener(
            MRecorderActions.OnPreparedListener onPreparedListener) {
        recorder.setOnPreparedListener(onPreparedListener);
    }

    public void setOnFPSChangeListener(
            MRecorderActions.OnFpsChangeListener onFpsChangeListener) {
        recorder.setOnFPSChangeListener(onFpsChangeListener);
    }

    public void setDoFaceDetect(boolean need) {
        recorder.setDoFaceDetect(need);
    }

    public void setFaceBeautiful(int level) {
        recorder.setFaceBeautiful(level);
    }

    public void setOnCameraSetListener(ICamera.onCameraSetListener onCameraSetListener) {
        recorder.setOnCameraSetListener(onCameraSetListener);
    }

    public void setOnRecordStoppedListener(MRecorderActions.OnRecordStoppedListener lsn) {
        recorder.setOnRecordStoppedListener(lsn);
    }

    public void setOnRecordFinishedListener(MRecorderActions.OnRecordFinishedListener lsn) {
        this.recordFinishedListener = lsn;
    }

    public void startPreview() throws Throwable {
        recorder.startPreview();
    }

    public void addFilterToDestroy(BasicFilter filter) {
        recorder.addFilterToDestory(filter);
    }

    public void selectFaceDetectFilter(BasicFilter filter) {
        recorder.selectFaceDetectFilter(filter);
    }

    public void setFaceEyeScale(float scale) {
        recorder.setFaceEyeScale(scale);
    }

    public void setFaceThinScale(float scale) {
        recorder.setFaceThinScale(scale);
    }

    public void setAwlFaceType(final int type) {
        recorder.setAwlFaceType(type);
    }

    /**
     * Takes the rotation from the activity's display, as the prepare overload does.
     */
    public void switchCamera(Activity activity) {
        recorder.switchCamera(TextureRotationUtil.getRotationAngle(activity));
    }

    public void switchCamera(int displayRotation) {
        recorder.switchCamera(displayRotation);
    }

    public void focusOnRect(Rect focusRect, Camera.AutoFocusCallback callback) {
        recorder.focusOnRect(focusRect, callback);
    }

    public static void startSplicing(final List<String> mediaPathList,
                                     final String outPath,
                                     final String configPath,
                                     final MRecorderActions.OnRecordFinishedListener listener,
                                     final GpuBenmarkUtils gpuBenmarkUtils) {
        // The resolution decision and the single-file shortcut run only for a non-null, non-empty
        // list and a non-null outPath. Every other input falls through to MediaSplicingThread,
        // whose setSplicingMediaList result decides between splicing and the "Media Path Empty"
        // error.
        if (mediaPathList != null &&
                outPath != null &&
                mediaPathList.size() > 0) {
            // The resolution strategy is decided from the first fragment before any output is
            // written.
            decideResolutionStrategy(mediaPathList.get(0), configPath, gpuBenmarkUtils);
            // a single fragment needs no splicing, it is copied directly
            if (mediaPathList.size() == 1) {
                try {
                    File srcPath = new File(mediaPathList.get(0));
                    File dstPath = new File(outPath);
                    // The copy runs on the calling thread, and the listener gets onRecordFinished
                    // with no progress calls before it.
                    MomentFileUtil.copyFile(srcPath, dstPath);
                    if (listener != null) {
                        listener.onRecordFinished();
                    }
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        // A failed copy reports an error and returns; splicing is not tried as a
                        // second route.
                        listener.onFinishError("生成文件错误！");
                    }
                    return;
                }
            }
        }

        MediaSplicingThread splicingThread = new MediaSplicingThread();
        if (splicingThread.setSplicingMediaList(mediaPathList, outPath)) {
            splicingThread.setProcessListener(new MRecorderActions.OnProcessProgressListener() {
                @Override
                public void onProcessProgress(float progress) {
                    Log4Cam.e("rectag", "Process " + progress);

                    if (listener != null) {
                        // Progress arrives as a fraction and is turned into a percentage capped at
                        // 100: 0.456 gives 45, and 1.02 gives 102, which is sent as 100.
                        int value = (int) (100 * progress);
                        listener.onFinishingProgress(value > 100 ? 100 : value);
                    }
                }

                @Override
                public void onProcessFinished() {
                    Log4Cam.e("rectag", "Splicing process finished !");
                    if (listener != null) {
                        // A final 100 is sent before onRecordFinished so a progress display ends
                        // full even when the last report was below 100.
                        listener.onFinishingProgress(100);
                        listener.onRecordFinished();
                    }
                }
            });
            splicingThread.startMediaSplicing();
        } else {
            if (listener != null)
                listener.onFinishError("Media Path Empty");
        }
    }

    /**
     * Writes the current list to "<name>.bak" in the output file's folder, so "/x/a.mp4" uses
     * "/x/a.mp4.bak". An empty or null list deletes any old backup so a later restore finds
     * nothing; I/O errors are only logged.
     */
    public void saveFragmentsToStorage() {
        if (TextUtils.isEmpty(mediaOutPath)) {
            return;
        }
        File videoPath = new File(mediaOutPath);
        File tempPath = new File(videoPath.getParent(), videoPath.getName() + ".bak");
        ArrayList<VideoFragment> pathList = null;
        if (videoFragments != null && videoFragments.size() > 0) {
            // Entries are copied into an ArrayList because restoreFragmentsFromStorage casts what
            // it reads back to ArrayList.
            pathList = new ArrayList<VideoFragment>(videoFragments.size());
            for (int index = 0; index < videoFragments.size(); index++) {
                pathList.add(videoFragments.get(index));
            }
            try {
                tempPath.createNewFile();
                MomentFileUtil.writeObjectToFile(tempPath, pathList);
            } catch (IOException e) {
                Log4Cam.e(e.getMessage());
            }
        } else {
            try {
                if (tempPath.exists())
                    tempPath.delete();
            } catch (Exception e) {
                Log4Cam.e(e.getMessage());
            }
        }
    }

    /**
     * Reads the ".bak" file next to the given path, not mediaOutPath, and appends its entries to
     * the current list instead of replacing it, so restoring twice duplicates every entry. Any
     * failure, including a bad cast, is swallowed.
     */
    public void restoreFragmentsFromStorage(String outPath) {
        try {
            if (TextUtils.isEmpty(outPath))
                return;
            File videoPath = new File(outPath);
            File tempPath = new File(videoPath.getParent(), videoPath.getName() + ".bak");
            if (tempPath.exists()) {
                @SuppressWarnings("unchecked")
                ArrayList<VideoFragment> pathList = (ArrayList<VideoFragment>)
                        MomentFileUtil.readObjectFromFile(tempPath);
                if (pathList == null || pathList.size() < 1)
                    return;
                // An empty or unreadable backup returns above, so the list is only created when
                // there is something to add.
                if (videoFragments == null)
                    videoFragments = new LinkedList<VideoFragment>();
                for (int i = 0; i < pathList.size(); i++) {
                    videoFragments.add(pathList.get(i));
                }
            }
            dump();
        } catch (Throwable throwable) {
        }
    }

    public int getCameraFPS() {
        return recorder != null ? recorder.getCameraFPS() : 0;
    }

    public int getRenderFPS() {
        return recorder != null ? recorder.getRenderFPS() : 0;
    }

    /**
     * Only the first call builds the selector; later calls with other arguments keep the first
     * one.
     */
    public void initVideoResolutionSelector(String finalSavePath, GpuBenmarkUtils mGpuBenchmarkUtils) {
        if (mResolutionSelector == null) {
            mResolutionSelector = new VideoResolutionSelector(finalSavePath, mGpuBenchmarkUtils);
        }
    }

    /**
     * Returns -1 while no selector has been built, as getResolutionGpu and
     * getFixedResolutionStrategy do.
     */
    public int selectVideoResolution() {
        return mResolutionSelector != null ? mResolutionSelector.selectVideoResolution() : -1;
    }

    public int getResolutionGpu() {
        return mResolutionSelector != null ? mResolutionSelector.getResolutionGpu() : -1;
    }

    /**
     * Without a selector this returns 2 and isEnableFaceBeauty below returns true.
     */
    public int VideoResolutionForGreaterKitKat() {
        return mResolutionSelector != null ? mResolutionSelector.VideoResolutionForGreaterKitKat() : 2;
    }

    public boolean isEnableFaceBeauty() {
        return mResolutionSelector != null ? mResolutionSelector.isEnableFaceBeauty() : true;
    }

    public int getFixedResolutionStrategy() {
        return mResolutionSelector != null ? mResolutionSelector.getFixedResolutionStrategy() : -1;
    }

    /**
     * Builds a fresh selector from the config path on each call. Nothing is decided when videoPath
     * is null or when a fixed strategy is already set, that is, when getFixedResolutionStrategy is
     * not -1; failures are printed and not thrown.
     */
    public static void decideResolutionStrategy(String videoPath, String configPath, GpuBenmarkUtils gpuBenmarkUtils) {
        VideoResolutionSelector resolutionSelector = new VideoResolutionSelector(configPath, gpuBenmarkUtils);
        if (videoPath == null ||
                (resolutionSelector != null && resolutionSelector.getFixedResolutionStrategy() != -1))
            return;
        try {
            resolutionSelector.decideResolutionStrategy(videoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void takePhoto(String photoPath) {
        if (recorder != null) {
            recorder.takePhoto(photoPath);
        }
    }

    public void setOnTakePhotoListener(MRecorderActions.OnTakePhotoListener listener) {
        if (recorder != null) {
            recorder.setOnTakePhotoListener(listener);
        }

    }

    public boolean isSupportFlashOnMode() {
        return recorder != null ? recorder.isSupportFlashOnMode() : false;
    }

    public boolean isSupportFlashAutoMode() {
        return recorder != null ? recorder.isSupportFlashAutoMode() : false;
    }

    public void setFlashMode(String mode) {
        if (recorder != null) {
            recorder.setFlashMode(mode);
        }
    }

    public void resetCamera(int rotation) {
        if (recorder != null) {
            recorder.resetCamera(rotation);
        }
    }

	public void setDigimonMode(boolean digimonEnable, String jsonPath, String rootPath, String smallRootPath) {
        if (recorder != null) {
            recorder.setDigimonMode(digimonEnable, jsonPath, rootPath, smallRootPath);
        }
    }

    public void setNeedFeatureData(boolean needFeatureData) {
        if (recorder != null) {
            recorder.setNeedFeatureData(needFeatureData);
        }
    }

    public void setOnFeatureDetectedListener(MRecorderActions.OnFeatureDetectedListener listener) {
        if (recorder != null) {
            recorder.setOnFeatureDetectedListener(listener);
        }
    }

    public void setFaceExpressionDetectSwitch(boolean is_active_switch){
        if (recorder != null) {
            recorder.setFaceExpressionDetectSwitch(is_active_switch);
        }
    }

    public void setEncodeSizeChangeListener(MRecorderActions.OnEncodeSizeChangeListener encodeSizeChangeListener)
    {
        if (recorder != null)
            recorder.setOnEncodeSizeChangeListener(encodeSizeChangeListener);
    }

    /**
     * Callback type handed to the recorder through setPreviewInfoListener, which delivers
     * PreviewInfo snapshots.
     */
    public interface cameraPreviewInfo {
        void onCameraInfo(PreviewInfo info);
    }

    /**
     * Plain holder of preview statistics whose fields are filled by the recorder that reports
     * them.
     */
    public static class PreviewInfo {
        public int cameraFps;
        public int renderFPS;
        public long toScreenMs;
        public long toCodecMs;

        public int inWidth;
        public int inHeight;

        public int realWidth;
        public int realHeight;

        public long aveProcessTime;

        @Override
        public String toString() {
            // One "name = value" pair per line, with aveProcessTime printed under the label
            // "aveTime".
            return "cameraFps = " + cameraFps
                    + "\nrenderFPS = " + renderFPS
                    + "\ntoScreenMs = " + toScreenMs
                    + "\ntoCodecMs = " + toCodecMs
                    + "\ninWidth = " + inWidth
                    + "\ninHeight = " + inHeight
                    + "\nrealWidth = " + realWidth
                    + "\nrealHeight = " + realHeight
                    + "\naveTime = " + aveProcessTime;
        }
    }

    public void setPreviewInfoListener(cameraPreviewInfo infoListener) {
        if (recorder != null)
            recorder.setPreviewInfoListener(infoListener);
    }

    /**
     * 模型上传
     */
    public void setMmcvModelUploadListener(MRecorderActions.OnMMCVModelUploadListener listener) {
        if (recorder != null) {
            recorder.setMmcvModelUploadListener(listener);
        }
    }

    /**
     * @param upload_url    上传地址
     * @param filePath      需要上传的zip文件的路径
     * @param upload_number 最大上传模型数量
     */
    public void setDataRecycleModel(String upload_url, String filePath, int upload_number) {
        if (recorder != null) {
            recorder.setDataRecycleModel(upload_url, filePath, upload_number);
        }
    }

    /**
     * 脸部遮挡检测特征图模型
     */
    public void setBarenessDetectModel(String markLines) {
        if (recorder != null) {
            recorder.setBarenessDetectModel(markLines);
        }
    }

    /**
     * 脸部遮挡图片zip保存路径
     */
    public void setBarenessUploadImagePath(String filePath) {
        if (recorder != null) {
            recorder.setBarenessUploadImagePath(filePath);
        }
    }

    public void setOnBarenessCheckListener(MRecorderActions.OnBarenessCheckListener listener) {
        if (recorder != null) {
            recorder.setOnBarenessCheckListener(listener);
        }
    }

    public void setBarenessUploadListener(MRecorderActions.OnMMCVModelUploadListener listener) {
        if (recorder != null) {
            recorder.setBarenessUploadListener(listener);
        }
    }

    public void setCameraDataCallback(ICamera.ICameraDataCallback callback) {

        if (recorder != null) {
            recorder.setCameraDataCallback(callback);
        }

    }

    public void setFaceDetectModelPath(List<String> faceDetectModelPath) {
        if (recorder != null) {
            recorder.setFaceDetectModelPath(faceDetectModelPath);

        }
    }

    public void setEyeClassicSwitch(boolean is_active_switch) {
        if (recorder != null) {
            recorder.setEyeClassicSwitch(is_active_switch);
        }
    }

    /**
     * Falls back to 90 degrees when there is no recorder, as getRotateDegree does.
     */
    public int getRestoreDegree() {
        if (recorder == null)
            return 90;
        return recorder.getRestoreDegree();
    }

    public int getRotateDegree() {
        if (recorder == null)
            return 90;
        return recorder.getRotateDegree();
    }

    /**
     * Zoom calls go straight to the recorder, so their range and validity are whatever it and the
     * camera accept.
     */
    public void setZoomLevel(int zoomLevel) {
        recorder.setZoomLevel(zoomLevel);
    }

    public int getCurrentZoomLevel(){
        return recorder.getCurrentZoomLevel();
    }

    public int getMaxZoomLevel(){
        return recorder.getMaxZoomLevel();
    }

	public void setMultiFaceEnabled(boolean isMultiFaceEnabled) {
        recorder.setMultiFaceEnabled(isMultiFaceEnabled);
    }
}
