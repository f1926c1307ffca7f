package com.talvetra.framework.utils.permission;

/**
 * Title: PermissionListener
 * Description:
 * 权限申请结果回调
 */

public interface PermissionListener {

    /**
     * 申请的权限都被授予了
     */
    void onPermissionGranted(int requestCode);

    /**
     * 被拒绝至少一个，用户主动拒绝
     */
    void onPermissionDenied(int requestCode);

    /**
     * 被拒绝至少一个且点击了禁止再次提醒
     */
    void onPermissionCanceled(int requestCode);
}
