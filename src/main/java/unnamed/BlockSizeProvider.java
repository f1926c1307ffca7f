/*
 * Picks the upload chunk size in bytes from the integer network type that NetworkUtils reports,
 * and logs the chosen size.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.talvetra.wwutil.NetworkUtils;

public class BlockSizeProvider {
    public static final int PRESET_LEVEL = 3;
    public static final String FEE_VIDEO_TYPE = "fee_video";

    @NonNull
    public static long getBlockSize() {
        long blockSize;
        // Type 2 gets 30720 bytes (30 KiB), 3 gets 102400 (100 KiB), 1 and 4 get 512000 (500 KiB),
        // and any other value gets 204800 (200 KiB).
        switch (NetworkUtils.getNetworkType()) {
            case 2:
                blockSize = 30720;
                break;
            case 3:
                blockSize = 102400;
                break;
            case 1:
            case 4:
                blockSize = 512000;
                break;
            default:
                blockSize = 204800;
                break;
        }
        LogUtil.logInfoObjectWithTag("hemin-切片大小：", blockSize + "");
        return blockSize;
    }

}
