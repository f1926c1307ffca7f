// Stand-in for the momoap pitch-shift native SDK (not served): an audio engine that passes the
// 16-bit PCM samples through unchanged (no native pitch shifter here).
package com.momoap.pitchshift;

public class PitchShift {
    private static PitchShift instance;

    public static synchronized PitchShift getInstance() {
        if (instance == null) {
            instance = new PitchShift();
        }
        return instance;
    }

    public static synchronized void pitchRelease() {
        instance = null;
    }

    public void pitchInit(Ctrl_Params_Tune params) {
    }

    /** Copies sampleCount 16-bit samples from in to out; outLen[0] gets the samples written. */
    public void pitchProcess(byte[] in, int sampleCount, Ctrl_Params_Tune params, byte[] out, int[] outLen) {
        int bytes = Math.min(Math.min(sampleCount * 2, in.length), out.length);
        System.arraycopy(in, 0, out, 0, bytes);
        if (outLen != null && outLen.length > 0) {
            outLen[0] = bytes / 2;
        }
    }
}
