// Stand-in for Walle (com.meituan.android.walle), which reads the distribution channel written into
// the APK signing block. No channel is written here, so there is none to read.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /**
     * @return the channel written into the installed APK; null when there is none
     */
    public static String getChannel(Context context) {
        return null;
    }
}
