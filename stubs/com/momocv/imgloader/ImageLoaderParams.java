// Stand-in for the native momocv SDK (not served): image loading settings.
package com.momocv.imgloader;

import com.momocv.BaseParams;

public class ImageLoaderParams extends BaseParams {
    public int dst_format_;
    public int max_length_;
}
