/*
 * Scales the loudness of 16-bit little-endian PCM frames by a float ratio, clamping to the short
 * range. The frame's buffer is replaced by the reused mTmpBuffer, so each returned frame must be
 * consumed before the next call.
 */
package com.talvetra.moment.mediautils;

import com.core.glcore.config.PacketData;

import java.nio.ByteBuffer;

public class AudioVolumeControl extends AudioProcessor {
	private ByteBuffer mTmpBuffer;
	private byte[] mAudioFrame;
	private float mAudioRatio = 1.0f;

	public void AudioVolumeControl() {
		return;
	}

	public void setAudioRatio(float ratio) {
		this.mAudioRatio = ratio;
	}

	public PacketData processAudioFrame(PacketData data, int size, long pts) {
		// Grows only; a smaller frame reuses the larger buffer.
		if (mTmpBuffer == null || size > mTmpBuffer.capacity()) {
			mTmpBuffer = ByteBuffer.allocate(size);
		}

		ByteBuffer buf = data.getFrameBuffer();
		buf.position(0);
		// Copies size bytes from the start of the frame buffer, whatever its current position.
		buf.get(mTmpBuffer.array(), 0, size);
		mTmpBuffer.position(0);
		normalize_mix(mTmpBuffer, mTmpBuffer.remaining(), mAudioRatio);
		mTmpBuffer.position(0);
		data.setFrameBuffer(mTmpBuffer);
		return data;
	}

	public void release() {
		mTmpBuffer = null;
		mAudioFrame = null;
		mAudioRatio = 1.0f;
	}

	// - audioRatio < 1.0, decrease the volume
	// - audioRatio > 1.0, increase the volume
	private ByteBuffer normalize_mix(ByteBuffer frameAudio, int framelen,
			float audioRatio) {
		ByteBuffer ret = frameAudio;
		if (frameAudio == null || framelen == 0)
			ret = null;
		else {
			if (null == mAudioFrame || mAudioFrame.length < framelen)
				mAudioFrame = new byte[framelen];
			byte[] byteFrameAudio = mAudioFrame;
			frameAudio.get(byteFrameAudio, 0, framelen);
			// Samples are little-endian, with the low byte at the even index; bytes 0x10,0x27 give
			// 10000, and a ratio of 0.5 writes 5000 back as 0x88,0x13.
			for (int i = 0; i < framelen / 2; i++) { // 16bit(2byte) audio source
				short s = (short) (byteFrameAudio[i * 2 + 1] << 8
						& 0xff00 | byteFrameAudio[i * 2] & 0xff);
				// The scaled value is clamped to the 16-bit range before the cast. For example,
				// 20000 * 2 = 40000 becomes 32767.
				float s1 = s * audioRatio;
				short dateMix = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, s1));

				byteFrameAudio[i * 2 + 1] = (byte) (dateMix >> 8 & 0xff);
				byteFrameAudio[i * 2] = (byte) (dateMix & 0xff);
			}
			ret.clear();
			ret.put(byteFrameAudio);
			ret.rewind();
		}
		return ret;
	}
}
