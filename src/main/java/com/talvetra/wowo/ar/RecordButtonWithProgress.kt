/*
 * A round progress button where each single-finger press toggles video recording: a press while
 * idle posts a start, and a press while recording stops it. While recording, a countdown timer
 * turns the remaining time into elapsed milliseconds, which drive both the bar's progress and the
 * listener's progress callback. Stopping, by a press or by the timer running out, reports either a
 * finished or a too-short recording, then clears state, progress and elapsed time.
 */
package com.talvetra.wowo.ar

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import com.talvetra.framework.view.progress.RoundProgressBarWidthNumber
import unnamed.LogUtils
import unnamed.ToastUtil

class RecordButtonWithProgress : RoundProgressBarWidthNumber {
    val BUTTON_STATE_ONLY_CAPTURE = 0x101//只能拍照
    val BUTTON_STATE_ONLY_RECORDER = 0x102//只能录像
    val BUTTON_STATE_BOTH = 0x103//两者都可以
    val STATE_IDLE = 0x001// 空闲状态
    val STATE_PRESS = 0x002//    按下开始
    val STATE_LONG_PRESS = 0x003//  长按
    val STATE_RECORDERING = 0x004//    录制中
    val STATE_BAN = 0x005//  禁止状态
    private val insideColor = 0xEE16AE16.toInt()
    private val outsideColor = 0xEEDCDCDC.toInt()

    private val progressColor = 0xFFFFFFFF.toInt()


    private val longPressRunnable = LongPressRunnable()
    private var state: Int = STATE_IDLE
    private var buttonState: Int = BUTTON_STATE_BOTH
    private var duration: Long = 15 * 1000//最长录制时间
    private var minDuration: Long = 1 * 1000//最短录制时间
    /**
     * The timer ticks every duration / 360 ms, which is 41 ms with integer division, so a full
     * recording gets roughly 365 ticks; this one instance is restarted for every recording.
     */
    private var timer: RecordCountDownTimer? = RecordCountDownTimer(duration, duration / 360)
    private var recordedTime: Long = 0
    private var eventY: Float = 0f
    var captureLisenter: CaptureListener? = null

    constructor(context: Context) : super(context) {
        // Progress is counted in milliseconds, so max matches the 15-second duration, and a full
        // bar means the timer ran out.
        max = 15 * 1000
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        max = 15 * 1000

    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        max = 15 * 1000
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                LogUtils.logDebug("state = $state")
                if (event.pointerCount > 1) {//多指触屏时，不响应点击事件
                    return true
                }
                eventY = event.y
                if (state == STATE_RECORDERING) {
                    state = STATE_IDLE
                    stopRecord()
                } else {
                    state = STATE_RECORDERING
                    // Starting is posted rather than called directly, so it runs on a later
                    // message-loop pass; stopRecord removes it if a stop arrives first.
                    postDelayed(longPressRunnable, 0)

                }
            }
        }
        // Every event is consumed, so moves and releases never reach parent views, even though
        // only ACTION_DOWN is acted on.
        return true
    }

    private fun handlerUnpressByState() {
        removeCallbacks(longPressRunnable)
        if (state == STATE_PRESS) {
            if (captureLisenter != null && (buttonState == BUTTON_STATE_ONLY_CAPTURE || buttonState == BUTTON_STATE_BOTH)) {
                captureLisenter?.takePicture()
                LogUtils.logDebug("take picture")
            }
            resetButton()
        } else if (state == STATE_RECORDERING) {
            LogUtils.logDebug("cancel record")
            stopRecord()
            state = STATE_IDLE
        }
    }

    private inner class LongPressRunnable : Runnable {
        override fun run() {
            startRecord()
        }
    }

    private fun startRecord() {
        // Cancelling first keeps a still-running countdown from overlapping the restarted one.
        timer?.cancel()
        if (captureLisenter != null) {
            captureLisenter?.onRecordStart(duration)
        }
        state = STATE_RECORDERING
        startProgress()
        LogUtils.logDebug("start record")
    }

    fun startProgress() {
        timer?.start()
    }

    private inner class RecordCountDownTimer(millisInFuture: Long,
                                             countDownInterval: Long)
        : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            LogUtils.logDebug("record mProgress")
            updateProgress(millisUntilFinished)

        }

        override fun onFinish() {
            LogUtils.logDebug("record end")
            captureLisenter?.onRecordProgress(0)
            stopRecord()
        }
    }

    /**
     * Reports the error to the listener, then clears state, progress and elapsed time.
     */
    fun recordError() {
        captureLisenter?.onRecordError()
        resetButton()
    }

    fun stopRecord() {
        removeCallbacks(longPressRunnable)
        timer?.cancel()
        if (captureLisenter != null) {
            // Elapsed time is updated only on timer ticks, so a stop before the first tick counts
            // as 0; any length under minDuration (1000 ms) goes to onRecordTooShort.
            if (recordedTime < minDuration) {
                captureLisenter?.onRecordTooShort(recordedTime)
                ToastUtil.showToast("录制时间不能少于3秒")
            } else {
                captureLisenter?.onRecordFinish(recordedTime)
            }
        }
        resetButton()
    }


    private fun resetButton() {
        state = STATE_IDLE
        progress = 0
        // Zeroing this keeps a stale length from reaching the next stopRecord.
        recordedTime = 0
        invalidate()
    }

    private fun updateProgress(time: Long) {
        // For example, with 12000 ms remaining, elapsed time is 15000 - 12000 = 3000, which is a
        // fifth of max.
        recordedTime = duration - time
        this.progress = (duration - time).toInt()
        LogUtils.logDebug("" + progress)
        if (captureLisenter != null) {
            captureLisenter?.onRecordProgress(duration - time)
        }
        invalidate()
    }


}
