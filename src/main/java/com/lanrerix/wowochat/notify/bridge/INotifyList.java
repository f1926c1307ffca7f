/*
 * Actions a notification list offers: data registration, loading more, menu clicks.
 */
package com.lanrerix.wowochat.notify.bridge;

public interface INotifyList {

    void registerData();

    void unregisterData();

    void onLoadMore();

    void onMenuClick();

}
