// Stand-in for the microphone capture of the recording engine (AudioRecord + encoder, a device): it opens no
// microphone, so no samples reach the callback.
package com.talvetra.moment.mediautils;

import unnamed.CodecSample;

public class AudioRecorder {

    public interface SampleCallback {
        void onSample(CodecSample sample);
    }

    private SampleCallback sampleCallback;
    private boolean working;

    public boolean prepare(int sampleRate, int bits, int channels, int bitrate) {
        return true;
    }

    public void start() {
        working = true;
    }

    public boolean isWorking() {
        return working;
    }

    public void setSampleCallback(SampleCallback callback) {
        this.sampleCallback = callback;
    }

    public void stop() {
        working = false;
    }

    public void release() {
        working = false;
        sampleCallback = null;
    }
}
