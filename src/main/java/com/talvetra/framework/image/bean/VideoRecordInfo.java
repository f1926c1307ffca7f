/*
 * Carries the options for a media capture and selection flow, mostly as public fields with preset
 * defaults: record state, original-image mode, selection limit, page mode, topic and effect ids,
 * and pass-through data such as extraBundle. The two maximum durations are private and are set
 * either together through setMaxDuration or one at a time; both read -1 until set. Each int option
 * field is tied to its constant group by an IntDef annotation, which lint checks only.
 */
package com.talvetra.framework.image.bean;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class VideoRecordInfo {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_STYLE_ONE = 1;
    public static final int MODE_BACK_RESULT_IMMEDIATLY = 2;//选择完后直接返回结果

    /**
     * Values for state. They are numbered from 1, unlike the other groups, so 0 is not one of the
     * listed states.
     */
    public static final int STATE_CHOOSE_MEDIA = 0x01;//可选择
    public static final int STATE_DEFAULT_RECORD = 0x02;//只能默认拍,去掉默认拍摄的功能选择按钮,默认选择默认拍
    public static final int STATE_ADVANCED_RECORD = 0x03;//只能高级拍,去掉默认拍摄的功能选择按钮,默认选择高级拍

    /**
     * Values for originalMode; the field defaults to ORIGIN_MODE_FORBIDDEN.
     */
    public static final int ORIGIN_MODE_DEFAULT = 0;
    public static final int ORIGIN_MODE_GLOBAL = 1;
    public static final int ORIGIN_MODE_FORBIDDEN = 2;//显示原图,但是不能选择,默认值

    public static final String BTN_TEXT_COMPLETE = "完成";
    public static final String BTN_TEXT_SEND = "发送";

    /**
     * SOURCE retention means these annotations are gone after compilation, so any int can still be
     * assigned at runtime; only lint flags values outside the listed constants.
     */
    @IntDef({MODE_DEFAULT, MODE_STYLE_ONE, MODE_BACK_RESULT_IMMEDIATLY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {

    }

    @IntDef({STATE_CHOOSE_MEDIA, STATE_DEFAULT_RECORD, STATE_ADVANCED_RECORD
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    @IntDef({ORIGIN_MODE_DEFAULT, ORIGIN_MODE_GLOBAL, ORIGIN_MODE_FORBIDDEN
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface OriginalMode {
    }

    /**
     * 媒体类型 图片、视频
     */
    public int mediaType;

    /**
     * 视频数据
     */
    @Nullable
    public Video video;

    /**
     * 话题ID
     */
    @Nullable
    public String topicId = null;

    /**
     * 特效ID
     */
    @Nullable
    public String faceId = null;

    /**
     * 特效分类ID
     */
    @Nullable
    public String faceClassId = null;

    /**
     * 默认录制时长
     */
    private long defaultMaxDuration = -1;

    /**
     * 高级录制时长
     */
    private long advancedMaxDuration = -1;

    /**
     * 最小录制时长
     */
    public long minDuration = -1;

    /**
     * 是否显示话题
     */
    public boolean showTopic = true;

    /**
     * 是否可以改变话题
     */
    public boolean canChangeTopic = true;

    /**
     * 是否只拍摄图片
     */
    public boolean onlyImage = false;

    /**
     * 是否只能从相册选择
     */
    public boolean onlyAlbum = false;

    /**
     * 界面展示文案
     */
    public String alertToast = null;

    /**
     * 是否可以显示gif按钮
     */
    public boolean gifEnable;

    /**
     * 业务
     */
    public String activityId;

    /**
     * 跳转页面
     */
    public String gotoActivityName;

    /**
     * 发送文本
     */
    public String sendText;

    /**
     * 跳转页面传递值
     */
    public Bundle extraBundle;

    /**
     * 是否提供水印选择入口
     */
    public boolean needWaterMask = true;

    /**
     * Defaults to default-mode recording only, not to choosing media.
     */
    @State
    public int state = STATE_DEFAULT_RECORD;

    /**
     * 设置原图模式
     */
    @OriginalMode
    public int originalMode = ORIGIN_MODE_FORBIDDEN;

    /**
     * 最大选择多少张图
     */
    public int maxSelectedCount = 9;

    /**
     * 页面跳转类型 MODE_*
     */
    @Mode
    public int mode = MODE_DEFAULT;

    /**
     * 页面来源
     */
    public String from;

    /**
     * 视频推荐信息
     */
    public RecommendInfo recommendInfo;

    /**
     * 已经选择的媒体资源
     */
    public List<Photo> preSelectedMedias;

    /**
     * 默认的音乐id
     */
    public String initMusicId;

    /**
     * Sets both limits at once. After setMaxDuration(15000), both getters return 15000, and a
     * later setAdvancedMaxDuration(60000) changes only the advanced one.
     */
    public void setMaxDuration(long mDuration) {
        defaultMaxDuration = advancedMaxDuration = mDuration;
    }

    /**
     * Returns -1 until one of the setters has been called.
     */
    public long getDefaultMaxDuration() {
        return defaultMaxDuration;
    }

    public void setDefaultMaxDuration(long defaultMaxDuration){
        this.defaultMaxDuration = defaultMaxDuration;
    }

    public long getAdvancedMaxDuration() {
        return advancedMaxDuration;
    }

    public void setAdvancedMaxDuration(long advancedMaxDuration) {
        this.advancedMaxDuration = advancedMaxDuration;
    }
}
