package com.talvetra.wowo.ar

/**
 * What the record buttons report: a tap takes a picture, a long press records a clip (times in ms).
 */
interface CaptureListener {
    fun takePicture()
    fun onRecordStart(duration: Long)
    fun onRecordError()
    /** The clip ended after time ms (RecordButton, CoupleRecord). */
    fun onRecordEnd(time: Long)
    /** time ms recorded so far (RecordButton, CoupleRecord). */
    fun onProgress(time: Long)
    /** time ms left (RecordButtonWithProgress). */
    fun onRecordProgress(time: Long)
    fun onRecordTooShort(time: Long)
    fun onRecordFinish(time: Long)
}
