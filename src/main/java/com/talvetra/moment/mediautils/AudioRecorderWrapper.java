/*
 * Captures microphone PCM on its own urgent-audio-priority thread and passes each chunk it reads
 * to a registered callback as a PacketData. Callers open the device first, then start, and later
 * stop and release. Start spawns a thread only when none exists, and stop joins it. The volatile
 * recording flag is what the capture loop polls to end, and mSyncObj guards the callback so that
 * clearing it cannot overlap a delivery. Start and read failures are posted through EventHandler
 * with event 4096.
 */
package com.talvetra.moment.mediautils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import com.core.glcore.config.PacketData;
import com.core.glcore.util.EventHandler;
import com.core.glcore.util.Log4Cam;

public class AudioRecorderWrapper {

	private final String LOG_TAG = "AudioRecorderWrapper";

	/**
	 * Posted with event 4096 when AudioRecord.startRecording throws; the read-error code below is
	 * posted when read returns zero or less.
	 */
	public static int AUDIO_RECORDER_START_ERROR = 1;
	public static int AUDIO_RECORDER_READ_ERROR = 2;

	private int mSampleRate = 44100;
	private int mSampleBits = 16;
	private int mSampleChannels = 1;
	private AudioRecord mAudioRecord = null;
	private int mAudiobufferSize = 0;
	/**
	 * Volatile because stopRecording writes it on the caller's thread while the capture loop reads
	 * it on the recording thread.
	 */
	private volatile boolean mIsRecording = false;
	private Thread mRecordThread = null;
	private OnAudioFrameAvailabel mOnFrameAvailabelCallback = null;
	/**
	 * Written by the capture thread after each read and read without a lock by
	 * checkAudioCaptureStatus.
	 */
	private boolean mIsHaveAudioData = false;

	private Object mSyncObj = new Object();

	/**
	 * audioBufSize is the size in bytes of each read chunk, separate from the AudioRecord buffer
	 * size. The encoding is always 16-bit whatever bits is, and the method returns false only when
	 * the constructor throws.
	 */
	public boolean openRecorderDevice(int sampleRate, int bits, int channels, int audioBufSize) {
		mSampleBits = bits;
		mSampleRate = sampleRate;
		mSampleChannels = channels;
		mAudiobufferSize = audioBufSize;
		boolean ret = true;
		int audioSource = MediaRecorder.AudioSource.MIC;

		// 120 ms of 16-bit stereo data
		int bufSize = mSampleRate * 120 / 1000 * 2 * 1 * 16 >> 3;
		int channelConfig = mSampleChannels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
		int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		// At 44100 Hz the 120 ms size is 44100*120/1000 = 5292 samples, then *2*16>>3 = 21168
		// bytes; the platform minimum times 16 is used when it is larger.
		int minsize = AudioRecord.getMinBufferSize(mSampleRate, channelConfig, audioFormat) * 16;
		if (bufSize < minsize)
			bufSize = minsize;

		try {
			mAudioRecord = new AudioRecord(audioSource, mSampleRate, channelConfig, audioFormat, bufSize);
		} catch (Exception e) {
			Log4Cam.e(LOG_TAG, "Open Recorder devcie error ! [" + e.toString() + "]");
			ret = false;
		}

		return ret;
	}

	/**
	 * The flag is set before the thread starts so that the loop's first check passes.
	 */
	public void startRecording() {
		mIsRecording = true;
		{
			if (mRecordThread == null) {
				mRecordThread = new Thread(mRecordRunable, "AudioRecorderThread");
				mRecordThread.start();
			}
		}
	}

	private Runnable mRecordRunable = new Runnable() {
		private int retryCount = 0;
		private byte[] mAudioFrame = null;
		private int bufferReadResult = 0;

		@Override
		public void run() {
			Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			// Polls the state up to five times at 100 ms intervals. If it is still uninitialized,
			// startRecording is tried anyway and its exception path reports the error.
			if (mAudioRecord != null) {
				// check is initialed completely
				while (mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED && retryCount < 5) {
					try {
						Thread.sleep(100);
						retryCount++;
						Log4Cam.e(LOG_TAG, "mAudioRecord.getState " + mAudioRecord.getState());
					} catch (InterruptedException e) {
					}
				}

				try {
					mAudioRecord.startRecording();
				} catch (Exception e) {
					Log4Cam.e(LOG_TAG, "call MediaRecord.startRecording error ! [" + e.toString() + "]");
					EventHandler.postEventToHandler(4096, AUDIO_RECORDER_START_ERROR);
					return;
				}
				// Ends when stopRecording clears the flag, when the thread is interrupted, or when
				// a read fails.
				while (!Thread.interrupted() && mIsRecording) {
					if (mAudioFrame == null)
						mAudioFrame = new byte[mAudiobufferSize];

					// Blocks until mAudiobufferSize bytes or an error; a result of zero or less
					// ends capture.
					bufferReadResult = mAudioRecord.read(mAudioFrame, 0, mAudiobufferSize);
					if (bufferReadResult > 0) {
						mIsHaveAudioData = true;
						synchronized (mSyncObj) {
							if (mOnFrameAvailabelCallback != null) {
								// A fresh PacketData is made for each frame, so the receiver can
								// keep it while mAudioFrame is refilled; the timestamp is nanoTime
								// in microseconds.
								PacketData packetData = new PacketData(mAudiobufferSize);
								packetData.getFrameBuffer().put(mAudioFrame, 0, bufferReadResult);
								packetData.getFrameBuffer().rewind();
								packetData.setBuffInfo(bufferReadResult, 0, 0, System.nanoTime() / 1000, 0);
								mOnFrameAvailabelCallback.onAudioFrameAvailable(packetData);
							}
						}
					} else {
						mIsHaveAudioData = false;
						Log4Cam.e(LOG_TAG, "MediaRecorder.read() return errorcode=" + bufferReadResult);
						EventHandler.postEventToHandler(4096, AUDIO_RECORDER_READ_ERROR);
						break;
					}
				}
				// Runs on both a normal exit and a read-error break, so the device is stopped
				// before the thread ends.
				mAudioRecord.stop();
				Log4Cam.e(LOG_TAG, " mAudioRecord.stop()");
			}

		}
	};

	public interface OnAudioFrameAvailabel {
		abstract void onAudioFrameAvailable(PacketData packetData);
	}

	public void stopRecording() {
		if (mIsRecording) {
			mIsRecording = false;
			if (mRecordThread != null) {
				try {
					// Waits for the current read to return and for the loop's stop call, so
					// release can follow safely.
					mRecordThread.join();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mRecordThread = null;
			}
		}
	}

	public void releaseRecoding() {
		if (mIsRecording) {
			stopRecording();
			mRecordThread = null;
		}
		// Releasing after the join means the capture thread no longer touches mAudioRecord.
		if (mAudioRecord != null) {
			mAudioRecord.release();
			mAudioRecord = null;
		}
		synchronized (mSyncObj) {
			mOnFrameAvailabelCallback = null;
		}
	}

	public void setOnFrameAvailabelCallback(OnAudioFrameAvailabel callback) {
		synchronized (mSyncObj) {
			mOnFrameAvailabelCallback = callback;
		}
	}

	public boolean checkAudioCaptureStatus() {
		return mIsHaveAudioData;
	}
}
