package com.talvetra.framework.tag;

import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserTagBean;

import java.util.List;

/**
 * In TagController, onFaceDetected only records the face rect and onFaceRecognized places tags
 * around it. onPositionChange moves and rescales the tags already shown.
 */
public interface IOnFacePositionChange {
    /**
     * 当人脸发生偏移时调用
     *
     * @param left   left
     * @param top    top
     * @param right  right
     * @param bottom bottom
     */
    void onPositionChange(int left, int top, int right, int bottom);

    /**
     * 当检测到人脸时调用
     *
     * @param left   left
     * @param top    top
     * @param right  right
     * @param bottom bottom
     */
    void onFaceDetected(int left, int top, int right, int bottom);

    /**
     * 当识别出人脸时调用
     *
     * @param tagBeanList 标签数据
     */
    void onFaceRecognized(UserTagBean tagBeanList);

    /**
     * 当LIKE值更新时调用
     *
     * @param likeValue 点赞数量
     */
    void updateLike(long likeValue);

    /**
     * 当tags更新时调用
     *
     * @param tagBeanList tag标签列表
     */
    void updateTags(List<TagBean> tagBeanList);

    /**
     * 当个性签名更新时调用
     *
     * @param signature 签名
     */
    void updateTitle(String signature);

    /**
     * 更新内容的角度
     *
     * @param angle 0-360°
     */
    void updateAngle(int angle);
}
