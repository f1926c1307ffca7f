/*
 * Holds the settings for one capture, encode and audio session as private fields behind getters
 * and setters, with the nested classes supplying int codes for the mode fields. Instances come
 * only from obtain(), since the constructor is private. obtain() fills every field with a default,
 * and the caller then overrides what it needs through the setters. Most setters store their
 * argument unchanged, but setEncodeSize rounds both dimensions down to a multiple of 16 and builds
 * a new Size. The nested codes carry the same values as the matching constants in
 * MRCoreParameters, and obtain() takes its scale mode from there.
 */
package com.core.glcore.config;

public class MRConfig {

    /**
     * Resolution codes are indices, not pixel counts, and 1920 is 3 rather than following size
     * order.
     */
    public static class VideoResolution {
		public static final int RESOLUTION_1280 = 0;
    	public static final int RESOLUTION_960 = 1;
    	public static final int RESOLUTION_640 = 2;
		public static final int RESOLUTION_1920 = 3;
    	
    }
    
    /**
     * Flip flags use the low bits 0x01 and 0x02 and rotations use 0x10 through 0x80, so no two
     * values share a bit and a flip and a rotation can be ORed into one int.
     */
    public static class DirectionMode {
		public static final int FLAG_DIRECTION_FLIP_HORIZONTAL = 1;
    	public static final int FLAG_DIRECTION_FLIP_VERTICAL = 2;
    	public static final int FLAG_DIRECTION_ROATATION_0 = 0x10;
    	public static final int FLAG_DIRECTION_ROATATION_90 = 0x20;
    	public static final int FLAG_DIRECTION_ROATATION_180 = 0x40;
    	public static final int FLAG_DIRECTION_ROATATION_270 = 0x80;
    	
    }
    
    public static class FilterMode{
    	public static final int HARD = 1;
    	public static final int SOFT = 2;
    }
    
    public static class RenderingMode {
    	public static final int NativeWindow = 1;
    	public static final int OpenGLES = 2;
    }
    
    public static class EncoderGopMode {
		public static final int NORMAL = 0;
		public static final int IFRAMEONLY = 1;
		public static final int USERENDERINGFPS = 2;
    }
    
    
    private int filterMode;
    private int renderingMode;
    /**
     * There are three separate sizes: obtain() gives target and visual 640x480 and encode 352x640,
     * and only the encode size is aligned when set.
     */
    private Size targetVideoSize;
    private Size visualSize;
    private Size encodeSize;
    private int videoFPS;
    private int videoRotation;
    private int videoBufferQueueNum;
    private int videoBitRate;
    private boolean printDetailMsg;
    private int defaultCamera;
    private int backCameraDirectionMode;
    private int frontCameraDirectionMode;
    private int previewBufferCount;
    private int threadPauseForData;
    private int encoderGopMode;
    private int audioChannels;
    private int audioSampleRate;
    private boolean useDefaultEncodeSize;
    private int scaleMode;
    private float scaleRatio;
    
    private MRConfig(){};
    
    public static MRConfig obtain() {
    	MRConfig res = new MRConfig();
    	res.setFilterMode(FilterMode.SOFT);
    	res.setRenderingMode(RenderingMode.NativeWindow);
		res.setTargetVideoSize(new Size(640, 480));
		res.setVisualSize(new Size(640, 480));
		// 352 and 640 are already multiples of 16, so the rounding in setEncodeSize leaves this
		// default unchanged.
		res.setEncodeSize(new Size(352,640));				
    	res.setVideoFPS(30);
		res.setVideoRotation(0);
		res.setVideoBufferQueueNum(5);
		res.setVideoEncodeBitRate(2000000);
    	res.setPrintDetailMsg(false);
    	res.setDefaultCamera(0);
    	
    	res.setBackCameraDirectionMode(DirectionMode.FLAG_DIRECTION_ROATATION_0);
    	res.setFrontCameraDirectionMode(DirectionMode.FLAG_DIRECTION_ROATATION_0);
    	res.setThreadPauseForData(20);
    	res.setPreviewBufferCount(5);
    	res.setEncoderGopMode(EncoderGopMode.USERENDERINGFPS);
    	res.setScaleMode(MRCoreParameters.SCALE_MODE_WIDTH_FIXED);
		// The cast applies to 16 before the division, so this is float division giving about
		// 1.778; without it 16/9 would be the integer 1.
		res.setScaleRatio((float)16/9);
    	res.setUseDefaultEncodeSize(false);
    	res.setAudioChannels(2);
    	res.setAudioSampleRate(44100);
    	return res;
    }
    
    public int getVideoFPS() {
		return videoFPS;
	}
    public void setVideoFPS(int videoFPS) {
		this.videoFPS = videoFPS;
	}
    public int getVideoBufferQueueNum() {
		return videoBufferQueueNum;
	}
    public void setVideoBufferQueueNum(int videoBufferQueueNum) {
		this.videoBufferQueueNum = videoBufferQueueNum;
	}
    public int getVideoBitRate() {
		return videoBitRate;
	}
    /**
     * Named for encode bit rate but writes the field that getVideoBitRate reads; there is no
     * setVideoBitRate.
     */
    public void setVideoEncodeBitRate(int videoBitRate) {
		this.videoBitRate = videoBitRate;
	}
    public Size getTargetVideoSize() {
		return targetVideoSize;
	}
	public void setTargetVideoSize(Size videoSize) {
		this.targetVideoSize = videoSize;
	}
	public int getFilterMode() {
		return filterMode;
	}
	public void setFilterMode(int filterMode) {
		this.filterMode = filterMode;
	}
	public int getDefaultCamera() {
		return defaultCamera;
	}
	public void setDefaultCamera(int defaultCamera) {
		this.defaultCamera = defaultCamera;
	}
	public int getBackCameraDirectionMode() {
		return backCameraDirectionMode;
	}
	public void setBackCameraDirectionMode(int backCameraDirectionMode) {
		this.backCameraDirectionMode = backCameraDirectionMode;
	}
	public int getFrontCameraDirectionMode() {
		return frontCameraDirectionMode;
	}
	
	public void setEncoderGopMode(int encoderGopMode) {
		this.encoderGopMode = encoderGopMode;
	}
	public int getEncoderGopMode() {
		return encoderGopMode;
	}
	public void setScaleMode(int scaleMode) {
		this.scaleMode = scaleMode;
	}
	public int getScaleMode() {
		return scaleMode;
	}
	
	public void setScaleRatio(float scaleRatio) {
		this.scaleRatio = scaleRatio;
	}
	public float getScaleRatio() {
		return scaleRatio;
	}
	public boolean getUseDefaultEncodeSize() {
		return useDefaultEncodeSize;
	}
	public void setUseDefaultEncodeSize(boolean useDefaultEncodeSize) {
		this.useDefaultEncodeSize = useDefaultEncodeSize;
	}
	
	public void setFrontCameraDirectionMode(int frontCameraDirectionMode) {
		this.frontCameraDirectionMode = frontCameraDirectionMode;
	}
	public int getRenderingMode() {
		return renderingMode;
	}
	public void setRenderingMode(int renderingMode) {
		this.renderingMode = renderingMode;
	}
	public boolean isPrintDetailMsg() {
		return printDetailMsg;
	}
	public void setPrintDetailMsg(boolean printDetailMsg) {
		this.printDetailMsg = printDetailMsg;
	}
	
	public Size getVisualSize() {
		return visualSize;
	}
	public void setVisualSize(Size visualSize) {
		this.visualSize = visualSize;
	}
	public Size getEncodeSize() {
		return encodeSize;
	}
	/**
	 * Shifting right then left by 4 clears the low four bits, rounding each side down to a
	 * multiple of 16: 360x630 becomes 352x624, and a side under 16 becomes 0. previewSize must not
	 * be null, as it is dereferenced directly.
	 */
	public void setEncodeSize(Size previewSize) {
		
		//16对齐
		this.encodeSize = new Size((previewSize.getWidth()>>4)<<4,(previewSize.getHeight()>>4)<<4);
	}
	public int getPreviewBufferCount() {
		return previewBufferCount;
	}
	public void setPreviewBufferCount(int previewBufferCount) {
		this.previewBufferCount = previewBufferCount;
	}
	public int getThreadPauseForData() {
		return threadPauseForData;
	}
	public void setThreadPauseForData(int threadPauseForData) {
		this.threadPauseForData = threadPauseForData;
	}
	
	public void setVideoRotation(int videoRotation) {
		this.videoRotation = videoRotation;
	}
	
	/**
	 * Stored as a plain int that obtain() sets to 0, separate from the camera direction modes,
	 * which default to the FLAG_DIRECTION_ROATATION_0 bit.
	 */
	public int getVideoRotation() {
		return this.videoRotation;
	}

	public int getAudioChannels() {
		return audioChannels;
	}

	public void setAudioChannels(int audioChannels) {
		this.audioChannels = audioChannels;
	}

	public int getAudioSampleRate() {
		return audioSampleRate;
	}

	public void setAudioSampleRate(int audioSampleRate) {
		this.audioSampleRate = audioSampleRate;
	}
}
