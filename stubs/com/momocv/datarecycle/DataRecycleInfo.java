// Stand-in for the native momocv SDK (not served): result of DataRecycle: the picked frame data and its type.
package com.momocv.datarecycle;

public class DataRecycleInfo {
    public byte[] datum_buf_;
    public int type_;
    public float score_;
}
