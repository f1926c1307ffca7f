package com.talvetra.moment.config;

import com.talvetra.moment.recorder.MomoRecorder;

/**
 * The listeners of the recorder and its media processors.
 */
public class MRecorderActions {

    public interface OnPreparedListener {
    }

    public interface OnRecordStartListener {
    }

    public interface OnRecordStoppedListener {
    }

    public interface OnFacedetectedListener {
    }

    public interface OnFeatureDetectedListener {
    }

    public interface OnEncodeSizeChangeListener {
    }

    public interface OnErrorListener {
        void onError(MomoRecorder recorder, int errorType, int errorCode);
    }

    public interface OnFpsChangeListener {
        void onFpsInfoChanged(String info, int fps);
    }

    public interface OnTakePhotoListener {
        /** flag 0 = photo saved, otherwise ex tells why not. */
        void onTakePhotoComplete(int flag, Exception ex);
    }

    public interface OnRecordFinishedListener {
        void onFinishingProgress(int progress);

        void onRecordFinished();

        void onFinishError(String errMsg);
    }

    public interface OnProcessProgressListener {
        void onProcessProgress(float progress);

        void onProcessFinished();
    }

    public interface OnProcessErrorListener {
        void onErrorCallback(int what, int errorCode, String msg);
    }

    public interface DataProcessListener {
        void onProcessProgress(float progress);

        void onProcessFinished();

        void onProcessError(int code, Exception cause);
    }

    public interface OnMMCVModelUploadListener {
        void onDataRecycleCalled();

        void onMMCVCheckStatus(int type);

        void onMMCVModelUploadListener(MMCVUploadModel model);
    }

    public interface OnBarenessCheckListener {
        void onBarenessChecked();
    }
}
