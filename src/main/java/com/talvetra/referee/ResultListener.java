/*
 * Callback with separate no-argument notices for success and failure.
 */
package com.talvetra.referee;

/**
 * 结果回调
 */
public interface ResultListener {
    void onSuccess();

    void onFailure();
}
