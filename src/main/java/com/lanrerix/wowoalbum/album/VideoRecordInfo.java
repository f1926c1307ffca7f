/*
 * Carries launch parameters for a screen that records video or picks media. The public fields take
 * defaults at construction, and the int state, mode and original-size codes are restricted only at
 * compile time by IntDef annotations. The two maximum durations sit behind accessors, and the
 * class performs no validation. setMaxDuration writes both maxima at once, while the separate
 * setters change just one.
 */
package com.lanrerix.wowoalbum.album;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.image.bean.Video;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 视频录制启动参数类
 */
public class VideoRecordInfo {

    /**
     * SOURCE retention keeps the annotation for lint and compile-time checks only; at runtime the
     * field can hold any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_CHOOSE_MEDIA, STATE_DEFAULT_RECORD, STATE_ADVANCED_RECORD})
    public @interface State {
    }

    /**
     * 相册选择视频
     */
    public static final int STATE_CHOOSE_MEDIA = 1;
    /**
     * 录制默认视频
     */
    public static final int STATE_DEFAULT_RECORD = 2;
    /**
     * 录制高级视频
     */
    public static final int STATE_ADVANCED_RECORD = 3;
    /**
     * 进度条按钮文字
     */
    public static final String BTN_TEXT_COMPLETE = "完成";
    public static final String BTN_TEXT_SEND = "发送";
    /**
     * Starts as STATE_DEFAULT_RECORD (2).
     */
    public int state = STATE_DEFAULT_RECORD;

    /**
     * 是否读取原视频尺寸
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ORIGIN_MODE_DEFAULT, ORIGIN_MODE_GLOBAL, ORIGIN_MODE_FORBIDDEN})
    public @interface OriginalMode {
    }

    /**
     * 允许用户决策
     */
    public static final int ORIGIN_MODE_DEFAULT = 0;
    /**
     * 全局生效
     */
    public static final int ORIGIN_MODE_GLOBAL = 1;
    /**
     * 禁止开关
     */
    public static final int ORIGIN_MODE_FORBIDDEN = 2;
    /**
     * Initial value is ORIGIN_MODE_FORBIDDEN (2), not the zero-valued ORIGIN_MODE_DEFAULT.
     */
    public int originalMode = ORIGIN_MODE_FORBIDDEN;

    /**
     * 预选媒体
     */
    public List<Photo> preSelectedMedias;
    /**
     * 最大可选择视频个数
     */
    public int maxSelectedCount = 9;
    /**
     * 页面模式
     * 默认模式则接收视频执行编辑功能（无回调），否则直接回调结果（无编辑）
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_DEFAULT, MODE_STYLE_ONE, MODE_BACK_RESULT_IMMEDIATLY})
    public @interface Mode {
    }

    /**
     * 默认模式
     */
    public static final int MODE_DEFAULT = 0;
    /**
     * 样式一
     */
    public static final int MODE_STYLE_ONE = 1;
    /**
     * 录制完成后直接返回结果
     */
    public static final int MODE_BACK_RESULT_IMMEDIATLY = 2;
    public int mode = MODE_DEFAULT;
    @Nullable
    public String topicId = null;
    @Nullable
    public String faceId = null;
    @Nullable
    public String faceClassId = null;
    /**
     * -1 until a setter runs; nothing here checks it, so a getter returns -1 when it was never
     * set.
     */
    private long defaultMaxDuration = -1;
    private long advancedMaxDuration = -1;
    /**
     * Public and also -1 by default, but unlike the maxima it has no accessor and is not touched
     * by setMaxDuration.
     */
    public long minDuration = -1;
    public boolean showTopic = true;
    public boolean canChangeTopic = true;
    @Nullable
    public Video video;
    public boolean onlyImage = false;
    public boolean onlyAlbum = false;
    public String alertToast = null;
    public String from;
    public String chooseMediaTips;
    public boolean needWaterMask = true;
    public boolean gifEnable;
    public String sendText;
    public RecommendInfo recommendInfo;
    public String initMusicId;
    public String activityId;
    public Bundle extraBundle;
    public String gotoActivityName;

    public void setMaxDuration(long mDuration) {
        // Chained assignment: for example, setMaxDuration(60000) makes both getDefaultMaxDuration
        // and getAdvancedMaxDuration return 60000.
        defaultMaxDuration = advancedMaxDuration = mDuration;
    }

    public long getDefaultMaxDuration() {
        return defaultMaxDuration;
    }

    public void setDefaultMaxDuration(long defaultMaxDuration) {
        this.defaultMaxDuration = defaultMaxDuration;
    }

    public long getAdvancedMaxDuration() {
        return advancedMaxDuration;
    }

    public void setAdvancedMaxDuration(long advancedMaxDuration) {
        this.advancedMaxDuration = advancedMaxDuration;
    }
}
