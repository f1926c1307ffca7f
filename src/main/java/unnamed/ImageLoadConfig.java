/*
 * Gathers image-loader settings. The scale ratio goes into the ImageLoaderInfo, while the
 * destination format and maximum length go into the ImageLoaderParams. Both objects are created up
 * front and handed out by reference.
 */
package unnamed;

import com.momocv.MMFrame;
import com.momocv.imgloader.ImageLoaderInfo;
import com.momocv.imgloader.ImageLoaderParams;

public class ImageLoadConfig {

    ImageLoaderInfo loaderInfo;
    ImageLoaderParams loaderParams;

    public ImageLoadConfig() {
        loaderInfo = new ImageLoaderInfo();
        loaderParams = new ImageLoaderParams();
    }

    public void setScaleRatio(float sc) {
        loaderInfo.scale_ratio_ = sc;
    }

    public void setDstFormat(int format) {
        loaderParams.dst_format_ = format;
    }

    public void setMaxLength(int max_length_) {
        loaderParams.max_length_ = max_length_;
    }

    /**
     * Returns whatever frame the info object currently holds; nothing in this class fills it.
     */
    public MMFrame getMmframe() {
        return loaderInfo.mmframe_;
    }

    public ImageLoaderInfo getLoaderInfo() {
        return loaderInfo;
    }

    public ImageLoaderParams getLoaderParams() {
        return loaderParams;
    }
}
