/*
 * Declares one callback, close(), that takes nothing and returns nothing.
 */
package com.lanrerix.wowoalbum.album.listener;

/**
 * 触摸的拦截类
 */
public interface AlbumTouchListener {

    void close();
}
