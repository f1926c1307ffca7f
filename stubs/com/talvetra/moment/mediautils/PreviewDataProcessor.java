// Stand-in for the sticker/preview part of the GL render graph (project.android.imageprocessing, not served): it
// keeps the preview parameters, stickers, music and callbacks it is given; nothing is drawn here.
package com.talvetra.moment.mediautils;

import java.util.ArrayList;
import java.util.List;

import unnamed.RecordCallbacks;

public class PreviewDataProcessor {
    private final List<RecordCallbacks.PreviewCallback> previewCallbacks = new ArrayList<>();
    private final List<RecordCallbacks.Callback> callbacks = new ArrayList<>();
    private final List<String> stickers = new ArrayList<>();
    private String stickerPath;
    private String musicPath;
    private int width;
    private int height;
    private byte[] lastFrame;

    public void setPreviewParams(int width, int height, int rotation, int cameraRotation, boolean front, int format) {
        this.width = width;
        this.height = height;
    }

    public synchronized void onPreviewData(byte[] data) {
        lastFrame = data;
    }

    public synchronized void addPreviewCallback(RecordCallbacks.PreviewCallback cb) {
        previewCallbacks.add(cb);
    }

    public synchronized void removePreviewCallback(RecordCallbacks.PreviewCallback cb) {
        previewCallbacks.remove(cb);
    }

    public synchronized void addCallback(RecordCallbacks.Callback cb) {
        callbacks.add(cb);
    }

    public synchronized void addSticker(String absolutePath, String filePath, int delayMs) {
        stickers.add(absolutePath);
    }

    public void setStickerPath(String path) {
        stickerPath = path;
    }

    public void setMusicPath(String path) {
        musicPath = path;
    }

    public synchronized void stop() {
        stickers.clear();
    }

    public synchronized void release() {
        previewCallbacks.clear();
        callbacks.clear();
        stickers.clear();
        lastFrame = null;
    }
}
