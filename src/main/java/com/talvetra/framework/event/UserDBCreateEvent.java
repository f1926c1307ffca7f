package com.talvetra.framework.event;

/**
 * Description :用来回调数据库通知数据库同步完成
 */
public class UserDBCreateEvent extends BaseEvent {


}
