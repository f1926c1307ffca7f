package com.lanrerix.wowoalbum.recognition.bridge;

import android.graphics.Bitmap;

import com.talvetra.framework.base.MvpView;
import com.talvetra.framework.bean.UserTagBean;

import java.util.List;

/**
 * <br/> 类描述：图片识别视图接口
 */
public interface IImageRecognitionView extends MvpView {

    /**
     * 加载完毕
     */
    void loadFinish();

    /**
     * 人物焦点变化
     *
     * @param index       早中晚index
     * @param dayTaskName 标题
     * @param userTagList 人物列表
     */
    void userFocusChange(int index, String dayTaskName, List<UserTagBean> userTagList);

    /**
     * 图片合并成功
     *
     * @param type      请求的类型 0-分享  1保存
     * @param newBitmap 水印图片
     * @param path      生成图片路径
     */
    void mergeBitmapSus(int type, Bitmap newBitmap, String path);

}
