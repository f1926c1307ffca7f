/*
 * Implements a round record button that starts a timed video recording on one touch and stops it
 * on the next touch or when the time runs out. A touch-down sets the state to recording and posts
 * LongPressRunnable at once, which swaps the icon, shows the ring and calls onRecordStart. The
 * countdown begins only when the caller then invokes startProgress. Timer ticks go through
 * updateProgress to fill the ring and report elapsed time. Finishing, a second touch or
 * recordError all end in stopRecord, which reports the elapsed time before resetButton returns the
 * state to idle.
 */
package com.talvetra.wowo.ar

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.talvetra.framework.view.progress.RoundProgressBar
import com.talvetra.wowo.R
import unnamed.LogUtils
import unnamed.ToastUtil

/**
 * 录制视频的时候外圈动画
 */
class CoupleRecord : RelativeLayout {
    /**
     * Every callback is guarded, so with no listener set the button still animates but nothing is
     * notified.
     */
    var captureLisenter: CaptureListener? = null                    //按钮回调接口
    val BUTTON_STATE_ONLY_CAPTURE = 0x101       //只能拍照
    val BUTTON_STATE_ONLY_RECORDER = 0x102      //只能录像
    val BUTTON_STATE_BOTH = 0x103               //两者都可以

    val STATE_IDLE = 0x01                         //空闲状态
    val STATE_PRESS = 0x02 // 按下状态
    val STATE_LONG_PRESS = 0x03   //长按状态
    val STATE_RECORDERING = 0x04                //录制状态
    val STATE_BAN = 0x05                  //禁止状态

    private var eventY: Float = 0.toFloat()                              //滑动的y坐标
    private val insideColor = -0x11d951ea
    private val outsideColor = -0x11232324
    private val progressColor = -0x1

    private var progressBar: RoundProgressBar? = null
    private var ivCover: ImageView? = null

    private val longPressRunnable: LongPressRunnable
    private var state: Int = 0                                 //当前的状态
    private var buttonState: Int = 0           //按钮可以做的事能执行的事件(拍照,录制，两者)

    /**
     * All three durations are in milliseconds.
     */
    private var duration: Long = 0                           //最长录制时间
    private var minDuration: Long = 0                        //最小录制的时间
    /**
     * Only updateProgress sets this, and only resetButton zeroes it.
     */
    private var recordedTime: Long = 0                       //录制的时间

    private var timer: RecordCountDownTimer? = null                //计时器
    /**
     * When false, onInterceptTouchEvent returns false and the touch passes on to the child views.
     */
    private var enable = true                                 //是否启用点击

    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.layout_couple_record, this)
        progressBar = findViewById<View>(R.id.couple_record_progress) as RoundProgressBar?
        ivCover = findViewById<View>(R.id.iv_couple_icon) as ImageView?
        progressBar?.max = 20000
        longPressRunnable = LongPressRunnable()
        state = STATE_IDLE
        buttonState = BUTTON_STATE_BOTH
        duration = 20000
        minDuration = 1000
        // With Long division the tick interval is 20000 / 360 = 55 ms, giving roughly 360 ring
        // updates over the 20 s recording.
        timer = RecordCountDownTimer(duration, duration / 360)
    }

    /**
     * Same setup as the one-argument constructor, so all three must be changed together.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(getContext(), R.layout.layout_couple_record, this)
        progressBar = findViewById<View>(R.id.couple_record_progress) as RoundProgressBar?
        ivCover = findViewById<View>(R.id.iv_couple_icon) as ImageView?
        progressBar?.max = 20000
        longPressRunnable = LongPressRunnable()
        state = STATE_IDLE
        buttonState = BUTTON_STATE_BOTH
        duration = 20000
        minDuration = 1000
        timer = RecordCountDownTimer(duration, duration / 360)
    }

    /**
     * Same setup as the other constructors.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(getContext(), R.layout.layout_couple_record, this)
        progressBar = findViewById<View>(R.id.couple_record_progress) as RoundProgressBar?
        ivCover = findViewById<View>(R.id.iv_couple_icon) as ImageView?
        progressBar?.max = 20000
        longPressRunnable = LongPressRunnable()
        state = STATE_IDLE
        buttonState = BUTTON_STATE_BOTH
        duration = 20000
        minDuration = 1000
        timer = RecordCountDownTimer(duration, duration / 360)
    }

    /**
     * Only ACTION_DOWN changes state. Because this returns true whenever enabled, the inflated
     * children never receive the touch.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!enable) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN//按下
            -> {
                LogUtils.logDebug("state = " + state)
                // A down event with more than one pointer is consumed without changing state.
                if (event.pointerCount > 1)
                    return true
                eventY = event.y
                // A down event toggles the button: while recording it stops, otherwise it starts.
                if (state == STATE_RECORDERING) {
                    stopRecord()
                } else {
                    // The state is set before the runnable runs, so a second down arriving first
                    // is treated as a stop.
                    state = STATE_RECORDERING
                    postDelayed(longPressRunnable, 0)
                }
            }

        }
        return true
    }

    /**
     * 根据当前状态处理抬起事件
     */
    private fun handlerUnpressByState() {
        // Removing the pending runnable keeps a release that arrives before it runs from starting
        // a recording.
        removeCallbacks(longPressRunnable)
        if (state == STATE_PRESS) {        //按钮可拍照时调用拍照回调
            if (captureLisenter != null && (buttonState == BUTTON_STATE_ONLY_CAPTURE || buttonState == BUTTON_STATE_BOTH)) {
                captureLisenter?.takePicture()
                LogUtils.logDebug("take picture")
            }
            resetButton()
        } else if (state == STATE_RECORDERING) {
            LogUtils.logDebug("cancel record")
            stopRecord()     //停止录制
            state = STATE_IDLE
        }
    }

    /**
     * 长按后处理的逻辑
     */
    private inner class LongPressRunnable : Runnable {         //长按后处理的逻辑Runnable

        override fun run() {
            startRecord()
        }

    }

    /**
     * 开始录制
     */
    private fun startRecord() {
        // Cancelling here means a later startProgress restarts the countdown from the full
        // duration.
        timer?.cancel()
        progressBar?.visibility = RoundProgressBar.VISIBLE
        ivCover?.setBackgroundResource(R.drawable.ic_couple_recording)
        ivCover?.setImageBitmap(null)
        if (captureLisenter != null) {
            captureLisenter?.onRecordStart(duration)
        }
        state = STATE_RECORDERING
        LogUtils.logDebug("start record")
    }

    /**
     * 录制状态下开始计时，否则重置按钮
     */
    fun startProgress() {
        // If the recording was already stopped before the caller got here, the button is reset
        // instead of starting the timer.
        if (state == STATE_RECORDERING) {
            timer?.start()
        } else {
            resetButton()
        }
    }

    /**
     * The listener gets onRecordError and then, through stopRecord, onRecordEnd as well.
     */
    fun recordError() {
        captureLisenter?.onRecordError()
        stopRecord()
        resetButton()
    }

    //重置并停止录制
    fun stopAndReset() {
        // Does the same visual teardown as stopRecord but makes no listener calls and shows no
        // toast.
        removeCallbacks(longPressRunnable)
        progressBar?.visibility = RoundProgressBar.GONE
        ivCover?.setImageResource(R.drawable.ic_couple_start)
        ivCover?.setBackgroundResource(R.color.transparent)
        timer?.cancel()
        resetButton()
    }

    /**
     * 停止录制
     */
    fun stopRecord() {
        removeCallbacks(longPressRunnable)
        progressBar?.visibility = RoundProgressBar.GONE
        ivCover?.setImageResource(R.drawable.ic_couple_start)
        ivCover?.setBackgroundResource(R.color.transparent)
        timer?.cancel()
        // recordedTime is read before resetButton zeroes it. For example, stopping after 800 ms
        // shows the toast and still passes 800 to onRecordEnd.
        if (captureLisenter != null) {
            if (recordedTime < minDuration)
                ToastUtil.show("录制时间不能少于1秒")
            captureLisenter?.onRecordEnd(recordedTime)
        }
        resetButton()
    }

    private fun resetButton() {
        // Does not restore the icon or hide the ring, so callers that need that must do it
        // themselves.
        state = STATE_IDLE
        recordedTime = 0
        progressBar?.progress = 0
        invalidate()
    }

    private fun updateProgress(millisUntilFinished: Long) {
        // For example, millisUntilFinished = 15000 gives 20000 - 15000 = 5000 ms elapsed, which
        // fills a quarter of the ring.
        recordedTime = duration - millisUntilFinished
        progressBar?.progress = (duration - millisUntilFinished).toInt()
        LogUtils.logDebug(progressBar?.progress.toString())
        if (captureLisenter != null) {
            captureLisenter?.onProgress(duration - millisUntilFinished)
        }
        invalidate()
    }

    private inner class RecordCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {                     //每隔countDownInterval毫秒回调一次，更新进度
            LogUtils.logDebug("record mProgress")
            updateProgress(millisUntilFinished)
        }

        /**
         * Sends onProgress(0) first, then stopRecord reports the recordedTime from the last tick.
         */
        override fun onFinish() {                                    //计时结束，停止录制
            LogUtils.logDebug("record end")
            if (captureLisenter != null) {
                captureLisenter?.onProgress(0)
            }
            stopRecord()
        }
    }

    /***************************************************
     * 对外公开的API
     */

    fun setRecordListener(listener: CaptureListener) {
        this.captureLisenter = listener
    }

    /**
     * The flag is checked on the next intercepted touch and has no effect on a recording already
     * running.
     */
    fun setEnable(flag: Boolean) {
        this.enable = flag
    }
}
