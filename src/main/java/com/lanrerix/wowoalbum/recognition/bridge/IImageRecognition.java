package com.lanrerix.wowoalbum.recognition.bridge;

import android.graphics.Bitmap;

import com.talvetra.framework.bean.UserTagBean;

/**
 * <br/> 类描述：图片识别接口
 */
public interface IImageRecognition {

    /**
     * 扫描类型：分享
     */
    int TYPE_SHARE = 0;
    /**
     * 扫描类型：保存
     */
    int TYPE_SAVE = 1;
    /**
     * 扫描类型：聊天
     */
    int TYPE_CHAT = 2;

    /**
     * 设置扫描参数
     *
     * @param album      专辑
     * @param type       扫描类型
     * @param singleFace 单张脸
     */
    void setScanParameter(String album, int type, String singleFace);

    /**
     * 变化焦点
     *
     * @param x 坐标x
     * @param y 坐标y
     * @return true 焦点需要切换 false 非可裁剪图片不需要切换
     */
    boolean changeFocus(float x, float y);

    /**
     * 变化选中人物
     *
     * @param userTagBean 选中人物
     */
    void changeSelectUser(UserTagBean userTagBean);


    /**
     * 识别图片
     *
     * @param path          图片地址
     * @param bitmapLoadSuc 已加载的图片
     */
    void recognitionImage(String path, Bitmap bitmapLoadSuc);

    /**
     * 获取当前人物特征
     *
     * @return 特征值
     */
    String getCurrentUserFeature();

    /**
     * 合并图片
     *
     * @param type       合并图片类型 0-分享  1保存 2聊天
     * @param needBitmap 原始图片
     * @param text       水印图片
     */
    void mergeBitmap(int type, Bitmap needBitmap, Bitmap text);


}
