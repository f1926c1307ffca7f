/*
 * Retimes video frames by speed ranges. Each frame's gap from the previous input pts is scaled by
 * the speed of the first TimeRangeScale containing it. The result decides whether to drop the
 * frame, encode it once, or repeat it. Output timestamps accumulate in mAdjustPts and are queued
 * for getHeadPts to consume in order. setSpeedControlList and reset restart the timing and empty
 * the queue.
 */
package com.talvetra.moment.mediautils;

import com.talvetra.moment.mediautils.cmds.TimeRangeScale;

import java.nio.Buffer;
import java.util.LinkedList;
import java.util.List;

public class SpeedControlProcesser extends ImageProcesser
{

	private static final String TAG = "SpeedControl";
	/**
	 * Integer division gives 66666 and 33333 in pts units.
	 */
	public static int mMaxFrameDuration = (1000000/15); // 66.666667ms
	public static int mMinFrameDuration = (1000000/30); // 33.3333333ms

	private List<TimeRangeScale> mSpeedControlList;
	private long mLastPts = -1;
	private long mAdjustPts = 0;
	private int mRepeateCnt = 0;

	private LinkedList<FrameInfo> mTimeStampQueu = new LinkedList<FrameInfo>();
	private Object mTimeStampObj = new Object();

    private Object mSync = new Object();

    @Override
	public void processVideoFrame(Buffer data, int size, long pts)
	{
        synchronized (mSync) {
            mRepeateCnt = speedControl(pts);
        }
	}

	public void setSpeedControlList(List<TimeRangeScale> controlList)
	{
        synchronized (mSync) {
            mLastPts = -1;
            mAdjustPts = 0;

            // Locks are always taken as mSync then mTimeStampObj, matching reset and speedControl.
            synchronized (mTimeStampObj) {
                mTimeStampQueu.clear();
            }
            mSpeedControlList = controlList;
        }
	}

	/**
	 * 获取控制后的时间戳
	 *
	 * @return 返回时间戳
	 */
	public long getAdjustPts()
	{
		return mAdjustPts;
	}

	/**
	 * 获取变速时，重复的数量,如果为0，则正常编码.如果为-1，需要丢帧
	 *
	 * @return 返回重复数量
	 */
	public int getRepeateCnt()
	{
		return mRepeateCnt;
	}

	/**
	 * 获取头部的时间戳
	 * 
	 * */
	public long getHeadPts() 
	{
		synchronized (mTimeStampObj)
		{
			if (mTimeStampQueu.size() > 0)
			{
				// Each call removes one queued timestamp; -1 means the queue is empty.
				FrameInfo tmpInfo = mTimeStampQueu.pollFirst();
				return tmpInfo.pts;
			}
			else
				return -1;
		}
	}

	private int speedControl(long pts)
	{
		// A first frame has a gap of 0, so with a speed list present it falls below the minimum
		// and is dropped.
		if (mLastPts < 0)
			mLastPts = pts;

		long duration = pts - mLastPts;

		if (mSpeedControlList == null || mSpeedControlList.size() == 0)
		{
			mAdjustPts += duration;
			mLastPts = pts;

            synchronized (mTimeStampObj)
            {
                mTimeStampQueu.offer(new FrameInfo(mAdjustPts));
            }
			return 0;
		}

		int i = 0;
		// Range bounds are in thousandths of pts units and inclusive; the first match wins, and a
		// pts in no range keeps its raw gap.
		while (mSpeedControlList.size() > 0 && i < mSpeedControlList.size())
		{
			TimeRangeScale tmpTimeRanceSet = mSpeedControlList.get(i);
			if (pts < tmpTimeRanceSet.getStart()*1000)
			{
				i++;
			}else if (pts > tmpTimeRanceSet.getEnd()*1000)
			{
				i++;
			} else
			{
				// For example, a gap of 33333 at speed 2.0 becomes 66666, while at speed 0.5 it
				// becomes 16666.
				duration = (long) (duration * tmpTimeRanceSet.getSpeed());
				break;
			}
		}

		// mLastPts is not advanced on a drop, so the next gap includes this frame. For example,
		// two 33333 gaps at speed 0.5 give 33333, which is kept.
		if (duration < mMinFrameDuration)
		{
			return -1;
		}

		// The cast applies before division; a duration of 140000 gives 2.
		int ret = (int) duration / mMaxFrameDuration;

		mAdjustPts += duration;
		mLastPts = pts;

		int cnt = ret;
		// This queues max(ret,1) timestamps. For ret 2 with mAdjustPts 200000, it queues 66668 and
		// 133334.
		do
		{
            synchronized (mTimeStampObj)
            {
                mTimeStampQueu.offer(new FrameInfo(mAdjustPts - cnt * mMaxFrameDuration));
            }
			cnt--;
		} while (cnt > 0);

		return ret;
	}

	class FrameInfo
	{
		public long pts;
		public int seqNo;

		public FrameInfo(long ts)
		{
			pts = ts;
		}
	}
	
	@Override
	public void release()
	{
	}

	@Override
	public boolean reset() {
		synchronized (mSync) {
			mLastPts = -1;
			mAdjustPts = 0;

			synchronized (mTimeStampObj) {
				mTimeStampQueu.clear();
			}
			// This clears the timing state but keeps the current speed list.
			return super.reset();
		}
	}
}
