package unnamed;

/**
 * Recording and encoding settings shared by the video client, the recorder and the playback
 * encoder: camera preview, display, target and output sizes, bitrates and timing.
 */
public class Settings2 {
    public int previewWidth;
    public int previewHeight;
    public int displayWidth;
    public int displayHeight;
    public int frameWidth;
    public int frameHeight;
    public int targetWidth;
    public int targetHeight;
    public int outputWidth;
    public int outputHeight;
    public int videoWidth;
    public int videoHeight;
    public int cameraOrientation;
    public int rotation;
    /** 0 = encode from the GL surface, 1 = encode from frame buffers. */
    public int encodeMode;
    public int bitrateMode;
    public int videoBitrate = 4 * 1024 * 1024;
    public int audioBitrate = 128 * 1000;
    public int audioSampleRate = 44100;
    public int audioChannels = 1;
    public int frameRate = 30;
    public int gop = 1;
    public int keyFrameInterval = 1;
    /** Longest wait of the render loop for a new frame, in ms. */
    public int renderInterval = 33;
    public float speed = 1.0f;
}
