/*
 * Carries runtime parameters as public mutable fields that callers read and write directly, with
 * no accessors or checks. The constructor sets defaults for most fields; the rest keep Java's
 * zero, false or 0.0 values until assigned. toString walks the instance fields by reflection to
 * build a name=value listing, and dump() sends that string to Log4Cam.i. The static constants give
 * the codes the constructor puts into scaleMode, encoderGopMode and enhanceMode.
 */
package com.core.glcore.config;

import com.core.glcore.util.Log4Cam;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class MRCoreParameters {
	public static final int RESOLUTION_1280 = 0;
	public static final int RESOLUTION_960 = 1;
	public static final int RESOLUTION_640 = 2;
	public static final int RESOLUTION_1920 = 3;

    public static final int FLAG_DIRECTION_FLIP_HORIZONTAL = 0x01;
    public static final int FLAG_DIRECTION_FLIP_VERTICAL = 0x02;
    public static final int FLAG_DIRECTION_ROATATION_0 = 0x10;
    public static final int FLAG_DIRECTION_ROATATION_90 = 0x20;
    public static final int FLAG_DIRECTION_ROATATION_180 = 0x40;
    public static final int FLAG_DIRECTION_ROATATION_270 = 0x80;

	public static final int FILTER_MODE_SOFT = 2;
	public static final int FILTER_MODE_HARD = 1;

	public static final float PUBLISH_DEFAULT_SCALE = 0.55f;

	public static final int SCALE_MODE_WIDTH_FIXED = 0;
	public static final int SCALE_MODE_HEIGHT_FIXED = 1;
	public static final int SCALE_MODE_AUTO = 2;

	public static final int FREINDS_HIGHLEVEL_ENCODE_WIDTH = 352;
	public static final int FREINDS_HIGHLEVEL_ENCODE_HEIGHT = 352;
	public static final int FREINDS_HIGHLEVEL_CANVAS_WIDTH = 528;
	public static final int FREINDS_HIGHLEVEL_CANVAS_HEIGHT = 564;

	public static final int PK_HIGHLEVEL_ENCODE_WIDTH = 540;
	public static final int PK_HIGHLEVEL_ENCODE_HEIGHT = 402;

	public static final int ENCODER_GOP_MODE_NORMAL = 0;
	public static final int ENCODER_GOP_MODE_IFRAMEONLY = 1;
	public static final int ENCODER_GOP_MODE_USERENDERINGFPS = 2;

	public static final int NO_ENHANCE = 0;
	public static final int PK_ENHANCE = 1;
	public static final int FRIEND_ENHANCE = 2;

	public static final int RENDERING_MODE_NATIVE_WINDOW = 1;
	public static final int RENDERING_MODE_OPENGLES = 2;

	public int videoWidth;
	public int videoHeight;
	public int encodeWidth;
	public int encodeHeight;
	public boolean done;
	public boolean isPortrait;
	public int videoRotation;
	public int cameraDataRotation;// 摄像头采集到的数据是否需要旋转
	public int videoFPS;
	public int videoGopSize = 1;
	public int filterMode;
	public int videoBitrate;
	/**
	 * Defaults to NO_ENHANCE both here and again in the constructor.
	 */
	public int enhanceMode = NO_ENHANCE;
	public int audioBitrate;
	public int previewVideoWidth;
	public int previewVideoHeight;
	public int cameraRenderWidth;
	public int cameraRenderHeight;
	public int cameraEncodeWidth;
	public int cameraEncodeHeight;
	public int visualWidth;
	public int visualHeight;
	public int targetWidth;
	public int targetHeight;
	public int previewColorFormat;
	public int previewMaxFps;
	public int previewMinFps;
	public int previewBufferSize;
	public int mediacodecAVCColorFormat;
	public int mediacdoecAVCBitRate;
	public int audioRecoderSampleRate;
	public int audioRecoderChannelConfig;
	public int previewBufferCount;
	public int threadPauseTimeForData;
	public int encoderGopMode;
	public int scaleMode;
	public float scaleRatio;
	public boolean useDefaultEncodeSize;
	public boolean printDetailMsg = false;
	public float cropRatio;
	public boolean useFakeCodec;
	public boolean isRunSimulators;
	public boolean useSoftAACCodec;
	public boolean manualInputHeadset;
	public int mergeCanvaWidth;
	public int mergeCanvaHeight;

	/**
	 * videoBitrate is 3*1024*1024 = 3145728 and audioBitrate is 64000. previewColorFormat,
	 * mediacodecAVCColorFormat and mediacdoecAVCBitRate start at -1, while fields not named here,
	 * such as previewMinFps, targetWidth and cropRatio, stay 0.
	 */
	public MRCoreParameters() {
		done = false;
		printDetailMsg = false;
		videoWidth = 640;
		videoHeight = 480;
		encodeWidth = 352;
		encodeHeight = 640;
		videoRotation = 0;
		cameraDataRotation = 0;
		videoFPS = 20;
		videoGopSize = 1;
		videoBitrate = 3 * 1024 * 1024;
		audioBitrate = 64 * 1000;
		previewColorFormat = -1;
		previewMaxFps = 30000;
		mediacodecAVCColorFormat = -1;
		mediacdoecAVCBitRate = -1;
		audioRecoderSampleRate = 44100;
		audioRecoderChannelConfig = 1;
		previewBufferCount = 5;
		threadPauseTimeForData = 20;
		encoderGopMode = ENCODER_GOP_MODE_USERENDERINGFPS;
		enhanceMode = NO_ENHANCE;
		scaleMode = SCALE_MODE_WIDTH_FIXED;
		// Both operands are cast, so the ratio is about 1.778 rather than the integer result 1.
		scaleRatio = (float) 16 / (float) 9;
		useDefaultEncodeSize = false;
		useFakeCodec = false;
		isRunSimulators = false;
		useSoftAACCodec = false;
		manualInputHeadset = false;

	}

	/**
	 * Logs the same text toString builds, so its cost grows with the number of instance fields.
	 */
	public void dump() {
		Log4Cam.i(toString());
	}

	@Override
	public String toString() {
		// Only non-static fields are written, giving output like
		// ResParameter:videoWidth=640;videoHeight=480; with field order as reflection returns it,
		// which the language does not fix. Because of getClass(), a subclass instance lists only
		// the subclass's own declared fields.
		StringBuilder sb = new StringBuilder();
		sb.append("ResParameter:");
		Field[] fields = getClass().getDeclaredFields();
		for (Field field : fields) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				try {
					sb.append(field.getName());
					sb.append('=');
					sb.append(field.get(this));
					sb.append(';');
				} catch (IllegalAccessException ignored) {
				}
			}
		}

		return sb.toString();
	}

}
