/*
 * Declares paired start and end callbacks for rotate, enter and exist, each taking no arguments.
 */
package com.talvetra.wowo.view.animview.listener;

public interface BouncePointAnimListener {

    void onRotateStart();

    void onRotateEnd();

    void onEnterStart();

    void onEnterEnd();

    void onExistStart();

    void onExistEnd();
}
