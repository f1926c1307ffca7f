/*
 * Thin wrapper that owns an MMFrame and exposes its size, row step, format and pixel buffer fields
 * through setters and getters. Every setter writes straight into the current frame, so after
 * setFrame the values land in the replacement object, not the old one.
 */
package com.core.glcore.cv;

import com.momocv.MMFrame;

public class MMFrameInfo {

    MMFrame frame = new MMFrame();

    public MMFrame getFrame() {
        return frame;
    }

    public void setFrame(MMFrame frame) {
        this.frame = frame;
    }

    public void setWidth(int width) {
        frame.width_ = width;
    }

    public void setHeight(int height) {
        frame.height_ = height;
    }

    public int getWidth() {
        return frame.width_;
    }

    public int getHeight() {
        return frame.height_;
    }

    public void setStep_(int step_) {
        frame.step_ = step_;
    }

    public void setFormat(int format) {
        frame.format_ = format;
    }

    public void setDataLen(int data_len_) {
        frame.data_len_ = data_len_;
    }

    public void setDataPtr(byte[] data_ptr_) {
        frame.data_ptr_ = data_ptr_;
    }

    public byte[] getDataPtr() {
        return frame.data_ptr_;
    }
}
