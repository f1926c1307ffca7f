/*
 * IM emotion size constants; EMOTION_WIDTH_DETA is a compile-time sum, 30 + 124 = 154.
 */
package com.talvetra.framework;

public interface UIConfig {

    interface IM {

        //表情最小宽高
        int MIN_EMOTION_WITH_AND_HEIGHT = 30;
        //里面与外面的分别
        int EMOTION_WIDTH_DETA = MIN_EMOTION_WITH_AND_HEIGHT + 124;

    }

}
