/*
 * Event told apart only by an integer type code, such as the person ID update timeout.
 */
package com.talvetra.framework.event;

/**
 * 简单的event,尽量使用单独的event,除非很简单的业务逻辑
 */
public class SimpleEvent extends BaseEvent {


    /**
     *更新PersonID超时
     */
    public static final int UPDATE_PERSONID_TIME_OUT = 1;

    public int type;

    public SimpleEvent(int type) {
        this.type = type;
    }
}
