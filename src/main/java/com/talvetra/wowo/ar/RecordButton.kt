/*
 * Turns a press on this image view into either a photo or a timed video recording, reporting each
 * step to a CaptureListener and an optional ProgressBar. A touch-down in the idle state becomes
 * STATE_PRESS and schedules LongPressRunnable to run after 500 ms. Releasing before that runs
 * takes a picture. Once it runs, startRecord moves to STATE_RECORDERING and calls onRecordStart. A
 * separate call to startProgress then starts the countdown timer, whose ticks update recorded_time
 * and the bar. Releasing the button or letting the timer finish calls recordEnd, which reports the
 * elapsed time and resets to idle.
 */
package com.talvetra.wowo.ar

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.ProgressBar
import kotlin.math.abs
import unnamed.LogUtils
import unnamed.ToastUtil

class RecordButton : ImageView {
    constructor(context: Context) : super(context) {
        // Property initializers run before a secondary constructor body, so duration is already
        // 15000 here, and the tick interval is 15000 / 360 = 41 ms in Long division.
        timer = RecordCountDownTimer(duration, duration / 360)
        slop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        timer = RecordCountDownTimer(duration, duration / 360)
        slop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        timer = RecordCountDownTimer(duration, duration / 360)
        slop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private var progressBar: ProgressBar? = null

    var captureLisenter: CaptureListener? = null

    val BUTTON_STATE_ONLY_CAPTURE = 0x101
    val BUTTON_STATE_ONLY_RECORDER = 0x102
    val BUTTON_STATE_BOTH = 0x103

    val STATE_IDLE = 0x1
    val STATE_PRESS = 0x2
    val STATE_LONG_PRESS = 0x3
    val STATE_RECORDERING = 0x4
    val STATE_BAN = 0x5

    private val inside_color = 0xEE16AE16.toInt()
    private val outside_color = 0xEEDCDCDC.toInt()
    private val progress_color = 0xFFFFFFFF.toInt()
    private val longPressRunnable = LongPressRunnable()

    private var state = STATE_IDLE
    private var button_state = BUTTON_STATE_BOTH

    /**
     * This is the touch slop in pixels. Only horizontal drift beyond it cancels a pending long
     * press.
     */
    val slop: Int
    private var event_X: Float = 0.toFloat()
    private var event_Y: Float = 0.toFloat()

    /**
     * The timer is built from this value in the constructors, so changing it afterwards does not
     * change the running timer's length.
     */
    private var duration: Long = 15 * 1000      //录制视频最大时间长度
    private var min_duration: Long = 1 * 1000
    private var recorded_time: Long = 0          //自定义进度条,录制视频已录制时间
    private var timer: RecordCountDownTimer? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (state == STATE_BAN) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                LogUtils.logDebug("state = $state")
                // A second pointer, or any state other than idle, consumes the down event, so a
                // recording in progress is not restarted.
                if (event.pointerCount > 1 || state != STATE_IDLE) {
                    return true
                }

                event_Y = event.y
                event_X = event.x

                state = STATE_PRESS

                if (button_state == BUTTON_STATE_ONLY_RECORDER || button_state == BUTTON_STATE_BOTH) {
                    // In capture-only mode no long press is scheduled, so the press stays in
                    // STATE_PRESS and releasing it takes a picture.
                    postDelayed(longPressRunnable, 500)
                }
            }
            MotionEvent.ACTION_UP -> handlerUnpressByState()
            MotionEvent.ACTION_CANCEL -> {
                removeCallbacks(longPressRunnable)
                // A cancelled gesture ends an active recording the normal way. Any earlier stage
                // is reset without a callback.
                if (state == STATE_RECORDERING) handlerUnpressByState() else resetButton()
            }
            // After the press reverts to idle, the later ACTION_UP passes through
            // handlerUnpressByState without any callback.
            MotionEvent.ACTION_MOVE -> if (abs(event.x - event_X) > slop) {
                if (state == STATE_PRESS) {
                    state = STATE_IDLE
                    removeCallbacks(longPressRunnable)
                }
            }
        }
        return true
    }

    /**
     * Chooses the outcome of a release from the current state. STATE_PRESS means the finger lifted
     * before the 500 ms delay, so a picture is taken. STATE_RECORDERING stops the timer and
     * reports the time. Any other state except idle is reported as a record error and reset.
     */
    private fun handlerUnpressByState() {
        removeCallbacks(longPressRunnable)
        when (state) {
            STATE_PRESS//未达到长按时间
            -> {
                //capture
                if (captureLisenter != null && (button_state == BUTTON_STATE_ONLY_CAPTURE || button_state == BUTTON_STATE_BOTH)) {
                    if (captureLisenter != null) captureLisenter!!.takePicture()
                    LogUtils.logDebug("take picture")
                }
                resetButton()
            }
            STATE_RECORDERING//已经达到长按时间，标记停止录制
            -> {
                //recorderEnd
                LogUtils.logDebug("cancel record")
                if (timer != null) {
                    timer!!.cancel()
                }
                recordEnd()
                state = STATE_IDLE
            }
            else -> //恢复状态为空闲
                if (state != STATE_IDLE) recordError()
        }
    }

    private fun startRecord() {
        if (timer != null) {
            timer!!.cancel()
        }
        // Only the listener and the state change here. The countdown and the progress bar start
        // only when startProgress is called afterwards.
        if (state == STATE_LONG_PRESS) {
            if (captureLisenter != null) captureLisenter!!.onRecordStart(duration)
            state = STATE_RECORDERING
            LogUtils.logDebug("start record")
        }
    }

    /**
     * 开始绘制进度条
     */
    fun startProgress() {
        // If the button was released or reset before this call, the state no longer matches and
        // the call is reported as a record error.
        if (state == STATE_LONG_PRESS || state == STATE_RECORDERING) {
            //start the progress here
            if (timer != null) {
                timer!!.start()
            }
            if (progressBar != null) {
                progressBar!!.visibility = View.VISIBLE
            }

        } else {
            recordError()
        }
    }

    /**
     * 处理录制异常
     */
    fun recordError() {
        //Recorded error
        if (captureLisenter != null) {
            captureLisenter?.onRecordError()
        }
        resetButton()
    }


    /**
     * 录制结束
     */
    fun recordEnd() {
        if (captureLisenter != null) {
            // A recording shorter than min_duration (1000 ms) still reaches onRecordEnd; the toast
            // is only a notice.
            if (recorded_time < min_duration) {
                ToastUtil.show("录制时间不能少于1秒")
            }
            captureLisenter?.onRecordEnd(recorded_time)
        }
        resetButton()
    }


    fun stopAndReset() {
        resetButton()
    }

    private fun resetButton() {
        if (timer != null) {
            timer!!.cancel()
        }
        setImageBitmap(null)
        state = STATE_IDLE
        recorded_time = 0
        if (progressBar != null) {
            progressBar!!.progress = 0
        }
        if (progressBar != null) {
            progressBar!!.visibility = View.GONE
        }
    }

    /**
     * 更新进度条
     * @param millisUntilFinished
     */
    private fun updateProgress(millisUntilFinished: Long) {
        // Example: with 9000 ms left of 15000, recorded_time becomes 6000 and the bar shows 6000
        // of 15000.
        recorded_time = duration - millisUntilFinished
        captureLisenter?.onProgress(recorded_time)
        if (progressBar != null) {
            progressBar!!.progress = recorded_time.toInt()
        }
        if (progressBar != null) {
            progressBar!!.invalidate()
        }
    }

    fun setProgressBar(pb: ProgressBar?) {
        progressBar = pb
        if (progressBar != null) {
            // The max equals duration in milliseconds, so progress values from updateProgress fill
            // the bar exactly at 15 s.
            progressBar!!.max = 15000
        }
    }


    private inner class LongPressRunnable : Runnable {
        override fun run() {
            // Runs 500 ms after ACTION_DOWN unless a release, horizontal movement or cancel
            // removes it first.
            state = STATE_LONG_PRESS
            startRecord()
        }
    }

    private inner class RecordCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            LogUtils.logDebug("record progress")
            updateProgress(millisUntilFinished)
        }

        override fun onFinish() {
            LogUtils.logDebug("record end")
            /**
             * 自定义进度条
             */
            captureLisenter?.onProgress(0)
            recordEnd()
        }
    }

    fun setBan(isBan: Boolean) {
        if (isBan) {
            // While banned, onTouchEvent returns false for every event. Unbanning sets idle
            // directly without touching the timer or the progress bar.
            state = STATE_BAN
        } else {
            state = STATE_IDLE
        }
    }
}
