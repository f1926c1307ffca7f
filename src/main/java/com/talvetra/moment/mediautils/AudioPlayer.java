/*
 * Plays PCM frames through an AudioTrack in stream mode. enqueueFrame appends frames to a queue
 * that a background PlaybackThread drains in order. For each frame the thread reports time and
 * queue size, passes the frame through the processor chain, reports the position and writes the
 * bytes out. startPlayback creates the track and starts the thread; stop ends the thread, releases
 * the track and clears the queue. pause and resume switch playState, which the thread checks
 * before taking a frame, and queueLock guards the queue and wakes the thread when frames arrive or
 * playback stops.
 */
package com.talvetra.moment.mediautils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.CodecSample;

public class AudioPlayer
{

	private AudioTrack audioTrack = null;
	private int sampleRate = 0;
	private int channelCount = 0;
	private int bitDepth = 0;
	private int bufferSize = 0;
	/**
	 * Staging area for writeBuffer, bufferSize bytes long; writeOffset marks how much of it is
	 * filled.
	 */
	private byte[] writeBuffer = null;
	private int writeOffset = 0;
	PositionListener positionListener;
	TimeListener timeListener;
	QueueSizeListener queueListener;
	private List<AudioProcessor> processors;

	public void setPositionListener(PositionListener listener)
	{
		positionListener = listener;
	}

	public void setTimeListener(TimeListener listener)
	{
		timeListener = listener;
	}

	public void setQueueListener(QueueSizeListener listener)
	{
		queueListener = listener;
	}

	private boolean paused = false;

	/**
	 * Returns false when any format value is zero. Two channels select stereo and any other count
	 * mono; a bitDepth of 16 selects 16-bit PCM and any other value 8-bit. The AudioTrack buffer
	 * is the platform minimum for that format.
	 */
	public boolean startPlayback(int sampleRate, int bitDepth, int channelCnt)
	{
		if (sampleRate == 0 || bitDepth == 0 || channelCnt == 0) { return false; }

		this.sampleRate = sampleRate;
		this.bitDepth = bitDepth;
		this.channelCount = channelCnt;

		int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
		if (channelCount == 2)
		{
			channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
		}

		int format = AudioFormat.ENCODING_PCM_16BIT;
		if (this.bitDepth == 16)
			format = AudioFormat.ENCODING_PCM_16BIT;
		else
			format = AudioFormat.ENCODING_PCM_8BIT;

		bufferSize = AudioTrack.getMinBufferSize(this.sampleRate, channelConfig, format);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, this.sampleRate,
				channelConfig, format, bufferSize, AudioTrack.MODE_STREAM);
		audioTrack.play();
		writeBuffer = new byte[bufferSize];

		stopped = false;
		playbackThread = new PlaybackThread();
		playbackThread.start();
		
		playState = STATE_PLAYING;
		
		return true;
	}

	/**
	 * Loops until all len bytes are written. It stops early when AudioTrack.write returns a
	 * negative error code or pause has set paused, leaving the rest of the data unwritten.
	 */
	public void writeBytes(byte[] data, int len)
	{
		if (audioTrack == null || data == null) { return; }

		int offset = 0;
		int available = len;

		do
		{
			int nWritten = audioTrack.write(data, offset, available);
			if (nWritten < 0)
				break;
			offset += nWritten;
			available -= nWritten;
		} while (available > 0 && !paused);
	}

	private Object queueLock = new Object();
	private LinkedList<CodecSample> frameQueue = new LinkedList<CodecSample>();

	/**
	 * null frames are ignored; notifyAll wakes the playback thread if it is waiting on an empty
	 * queue.
	 */
	public void enqueueFrame(CodecSample frame)
	{
		synchronized (queueLock)
		{
			if (frame == null) return;

			frameQueue.addLast(frame);
			queueLock.notifyAll();
		}
	}

	/**
	 * Writes to the track only in whole bufferSize chunks and keeps any remainder for the next
	 * call. With bufferSize 4096, writeOffset 0 and len 5000, 4096 bytes are written, 904 stay
	 * staged and writeOffset becomes 904.
	 */
	public void writeBuffer(ByteBuffer buf, int len)
	{
		if (audioTrack == null || buf == null) { return; }

		int available = bufferSize - writeOffset;
		int length = len;
		while (length > 0)
		{
			if (length >= available)
			{
				buf.get(writeBuffer, writeOffset, available);
				length -= available;
				audioTrack.write(writeBuffer, 0, bufferSize);
				writeOffset = 0;
				available = bufferSize - writeOffset;
			}
			else
			{
				buf.get(writeBuffer, writeOffset, length);
				writeOffset += length;
				length -= length;
			}
		}
	}

	public int getBufferSize()
	{
		return bufferSize;
	}

	/**
	 * Once playState is paused the thread stops taking frames, and the paused flag also cuts off
	 * writeBytes mid-frame.
	 */
	public void pause()
	{
		playState = STATE_PAUSED;
		if (audioTrack == null) { return; }

		audioTrack.pause();
		paused = true;
	}

	/**
	 * Acts only once a track exists; play is called again only if pause had paused the track.
	 */
	public void resume()
	{
		if (audioTrack != null)
		{
			if (paused)
			{
				audioTrack.play();
				paused = false;
			}
			
			playState = STATE_PLAYING;
		}
	}

	private static int STATE_PLAYING = 0x1;
	private static int STATE_PAUSED = 0x2;

	/**
	 * Sets stopped first, then wakes a waiting thread and interrupts a sleeping one. join waits at
	 * most 50 ms before the track is released.
	 */
	public void stop()
	{
		stopped = true;

		if (playbackThread != null)
		{
			try
			{
				synchronized (queueLock)
				{
					queueLock.notifyAll();
				}
				playbackThread.interrupt();
				playbackThread.join(50);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (audioTrack != null)
		{
			audioTrack.release();
		}
		synchronized (queueLock)
		{
			frameQueue.clear();
		}
	}

	/**
	 * Drops queued frames and the track's pending audio, then reports position 0; holding
	 * queueLock keeps the thread from polling a frame meanwhile.
	 */
	public void flush()
	{
		synchronized (queueLock)
		{
			frameQueue.clear();

			if (audioTrack != null)
			{
				audioTrack.flush();
			}

			if (positionListener != null)
			{
				positionListener.onPosition(0);
			}
		}
	}

	/**
	 * volatile so the playback thread sees stop() without taking a lock.
	 */
	private volatile boolean stopped = false;
	PlaybackThread playbackThread;
	private int playState = 0;

	class PlaybackThread extends Thread
	{
		/**
		 * The unlocked size check only chooses a branch; the queue is checked again under
		 * queueLock before polling. While paused the thread sleeps 5 ms per turn instead of
		 * waiting. An exception from one frame is printed and the loop moves on.
		 */
		public void run()
		{
			while (!stopped)
			{
				if (frameQueue.size() > 0)
				{
					try
					{
						if (playState == STATE_PLAYING)
						{
							CodecSample frame = null;
							synchronized (queueLock)
							{
								if (frameQueue.size() > 0)
								{
									frame = frameQueue.pollFirst();
								}
								else
								{
									// continue goes back to the loop head, which checks stopped
									// again.
									continue;
								}
							}

							if (timeListener != null)
							{
								timeListener.onTime(frame.getInfo().presentationTimeUs);
							}
							
							if (queueListener != null)
							{
								queueListener.onQueueSize(frameQueue.size());
							}

							// A processor returning null drops the frame without writing it.
							frame = applyProcessors(frame);
							if (frame == null) continue;
							
							long position = frame.getInfo().presentationTimeUs;
							if (positionListener != null)
							{
								positionListener.onPosition(position);
							}

							// Writes the frame's backing array from index 0 for info.size bytes.
							writeBytes(frame.getBuffer().array(), frame
									.getInfo().size);
						}
						else
						{
							try
							{
								Thread.sleep(5);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
				else
				{
					synchronized (queueLock)
					{
						try
						{
							// Checked under the lock so a stop() or enqueueFrame() that already
							// notified does not leave the thread waiting.
							if (!stopped && frameQueue.isEmpty())
							{
								queueLock.wait();
							}
						}
						catch (InterruptedException ex)
						{
							ex.printStackTrace();
						}
					}
				}
			}
		}
	}

	public interface PositionListener
	{
		void onPosition(long position);
	}

	public interface TimeListener
	{
	    void onTime(long time);
    }

	public interface QueueSizeListener
	{
	    void onQueueSize(int size);
    }

	public synchronized void addProcessor(AudioProcessor processor)
	{
		if (processor == null) return;
		
	    if (processors == null)
	    {
	        processors = new ArrayList<AudioProcessor>();
	    }
	    
	    processors.add(processor);
	}
	
	/**
	 * Keeps the given list itself, which may be null to turn processing off.
	 */
	public synchronized void setProcessors(List<AudioProcessor> processors)
	{
	    this.processors = processors;
	}

	/**
	 * Runs the processors in list order, each getting the previous output and that frame's current
	 * size and timestamp; the first null ends the chain. It is synchronized with addProcessor and
	 * setProcessors so the list is not replaced partway through a frame.
	 */
	private synchronized CodecSample applyProcessors(CodecSample frame)
	{
	    if (frame == null) return null;
        if (processors != null)
        {
            for (AudioProcessor processor : processors)
            {
                frame = processor.process(frame, 
                		frame.getInfo().size,
                		frame.getInfo().presentationTimeUs);
                if (frame == null) return frame;
            }
        }
        return frame;
	}
	
}
