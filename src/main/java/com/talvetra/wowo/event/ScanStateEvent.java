/*
 * Event that carries a scan state: a type code from the three TYPE_ constants, a track id, a face
 * rectangle and a feature string, each filled in through setters after the event is built.
 */
package com.talvetra.wowo.event;

import android.graphics.RectF;

import com.talvetra.framework.event.BaseEvent;

/**
 * <p>Description : (通知个人主页当前扫描状态)</p>
 */
public class ScanStateEvent extends BaseEvent {

    /**
     * 无人脸状态
     */
    public static final int TYPE_NOFACE=0;
    /**
     * 人脸发生改变
     */
    public static final int TYPE_CHANGE_FACE=1;
    /**
     * 需要刷新搜脸状态
     */
    public static final int TYPE_UPDATE_UN_SIGNUP=2;

    /**
     * Meant to hold one of the TYPE_ constants. It defaults to 0, so an event whose type is never
     * set reads as TYPE_NOFACE.
     */
    private int type;

    private String uniqueTrackId;

    /**
     * 人脸区域
     */
    private RectF rectF;

    private String feature;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getuniqueTrackId() {
        return uniqueTrackId;
    }

    public void setuniqueTrackId(String uniqueTrackId) {
        this.uniqueTrackId = uniqueTrackId;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }
}
