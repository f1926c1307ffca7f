/*
 * Samples preview rendering statistics and sends one GrowingIO analytics event per 200 frames
 * reported. A single shared instance holds the frame counter, so every caller of log advances the
 * same count. doLog turns the preview info and the detected face count into a JSON payload and
 * picks the event name from the scan mode.
 */
package com.talvetra.wowo.view.scan

import com.growingio.android.sdk.collection.GrowingIO
import unnamed.FilterRenderer
import com.dorviria.scan.bean.MNImage

import unnamed.JsonBuilder

class FrameLogger private constructor() {

    var counter = 0
    val LOG_INTERVAL: Int = 200

    /**
     * Backs the single shared instance exposed through instance; the private constructor prevents
     * others.
     */
    private object SingletonHolder {
        val holder = FrameLogger()
    }

    companion object {
        val instance: FrameLogger = SingletonHolder.holder
    }

    fun log(info: FilterRenderer.PreviewInfo?, type: ScanMode?, mnImage: MNImage?){
        counter++
        if(counter % LOG_INTERVAL == 0){
            // Example: calls 1 to 199 only count; the 200th logs and resets to 0, so the next log
            // fires after another 200 calls.
            counter = 0
            // A null image or face list reports 0 people.
            val personCount = mnImage?.faces?.size ?: 0
            doLog(info, type, personCount)
        }
    }

    private fun doLog(info: FilterRenderer.PreviewInfo?, type: ScanMode?, personCount: Int?) {
        // Each statistic is sent as a string, or as null when info is null.
        val data = JsonBuilder()
                .putNested("cameraFps", info?.cameraFps?.toString())
                .putNested("renderFPS", info?.screenFps?.toString())
                .putNested("toScreenMs", info?.renderTime?.toString())
                .putNested("toCodecMs", info?.encodeTime?.toString())
                .putNested("processTime", info?.computeTime?.toString())
                .putNested("personCountString", personCount?.toString())
                .toJsonObject()
        // Modes without a listed event, and a null mode, send nothing.
        when (type) {
            ScanMode.STAR -> GrowingIO.getInstance().track("starChangeFaceFrameEvent",data)
            ScanMode.STAR_ALBUM -> GrowingIO.getInstance().track("localChangeFaceFrameEvent",data)
            ScanMode.AR_FILTER -> GrowingIO.getInstance().track("normalFilterFrameEvent",data)
            ScanMode.COUPLES_LIKE -> GrowingIO.getInstance().track("coupleFrameEvent",data)
            ScanMode.SCAN -> GrowingIO.getInstance().track("ScanFrameEvent",data)
            else -> {}
        }
    }

}
