package com.lanrerix.wwhttp.body;

/**
 * Upload progress of a request body.
 */
public interface ProgressResponseCallBack {

    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
