/*
 * Changes audio playback speed, either at one fixed ratio or per time range from a speed-control
 * list, and restamps each frame with a pts derived from a running count of output samples. All
 * per-frame work and the list swap happen under mSync.
 */
package com.talvetra.moment.mediautils;

import com.core.glcore.config.PacketData;
import com.talvetra.moment.mediautils.cmds.TimeRangeScale;

import java.nio.ByteBuffer;
import java.util.List;

public class AudioScaleProcessor extends AudioProcessor {
	AudioResampleUtils mUtils;
	private String TAG = "AudioScaleProcessor";
	private float mRatio = 1.0f;
	/**
	 * Each count step is one sample across all channels, so pts = mSampleCnt / mSampleRate
	 * seconds.
	 */
	private int mSampleCnt = 0;// 记录变速之后音频帧数
	private int mSampleSize = 0;
	private Object mSync = new Object();
	private List<TimeRangeScale> mSpeedControlList;
	private ByteBuffer mTemp;

	public void setScaleRatio(float ratio) {
		mRatio = ratio;
	}

	public void release() {
		return;
	}

	@Override
	public void setAudioInfo(int sampleRate, int bits, int channels) {
		super.setAudioInfo(sampleRate, bits, channels);
		// Bytes per sample across all channels, for example 16 * 2 / 8 = 4 for 16-bit stereo.
		mSampleSize = bits * 1 * channels / 8;
	}

	@Override
	public boolean prepare() {
		synchronized (mSync) {
			if (mUtils == null) {
				mUtils = new AudioResampleUtils();
				mUtils.initScaleInfo(mSampleRate, mSampleChannels, mSampleBits);
			}
		}
		return true;
	}

	public void setSpeedControlList(List<TimeRangeScale> list) {
		synchronized (mSync) {
			mSampleCnt = 0;
			mSpeedControlList = list;
		}
	}

	/**
	 * The first range holding pts wins, and its bounds are multiplied by 1000 before comparison. A
	 * speed of 2 gives a scale of 0.5. Returns null when scaling produces no output.
	 */
	public PacketData processAudioFrame(PacketData data, int size, long pts) {
		synchronized (mSync) {
			float currentScale = mRatio;
			// Pure pass-through: the frame keeps its original pts and the sample count does not
			// move.
			if (mSpeedControlList == null && mRatio == 1.0f) {
				return data;
			}
			for (int i = 0; mSpeedControlList != null && mSpeedControlList.size() > 0 && i < mSpeedControlList.size(); i++) {
				TimeRangeScale sec = mSpeedControlList.get(i);
				if (pts >= sec.getStart() * 1000 && pts <= sec.getEnd() * 1000) {
					currentScale = 1.0f / sec.getSpeed();
					break;
				} else if (pts > sec.getEnd() * 1000) {
				}
			}

			ByteBuffer buf = data.getFrameBuffer();
			if (currentScale == 1.0) {
				buf.position(0);
				int len = data.getFrameBufferInfo().size;
				// Uses the count before this frame is added, so pts marks the frame's first
				// sample; 44100 samples at 44100 Hz gives 1000000.
				long newPts = (long) ((1.0f * mSampleCnt / mSampleRate) * 1000000);
				mSampleCnt += (len / mSampleSize);
				data.setBuffInfo(len, 0, 0, newPts, 0);
				return data;
			}
			// Gives the scaler eight times the input size as output room, and grows only when a
			// larger frame arrives.
			if (mTemp == null || size * 8 > mTemp.capacity()) {
				mTemp = ByteBuffer.allocate(size * 8);
			}
			int outSize = mUtils.scalePcmData(buf, size, currentScale, mTemp);
			if (outSize > 0) {
				ByteBuffer out = ByteBuffer.allocate(outSize);
				mTemp.get(out.array());
				mTemp.position(0);
				out.position(0);
				long newPts = (long) ((1.0f * mSampleCnt / mSampleRate) * 1000000);
				data.setFrameBuffer(out);
				data.setBuffInfo(outSize, 0, 0, newPts, 0);
				mSampleCnt += (outSize / mSampleSize);
				return data;
			} else
				return null;
		}
	}

	@Override
	public boolean reset() {
		mSampleCnt = 0;
		return super.reset();
	}
}
