/*
 * Contract for the session list: open the friend list, and start or stop data sync.
 */
package com.lanrerix.wowochat.sessionlist.bridge;

public interface ISessionList {

    /**
     * 跳转到好友列表
     */
    void onMenuClick();

    /**
     * 使用ObjectBox注册会话数据
     */
    void registerData();

    /**
     * 停止消息及会话列表数据的同步
     */
    void unregisterData();

}
