package com.talvetra.framework.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;

/**
 * Actions on another user from a chat or a profile: report the user, and reply to a note (a
 * comment on the note in answer to its writer), after which the note owner's profile with its
 * notes comes back through OnTagResultListener.
 */
public class ProfileHelper {

    public interface OnTagResultListener {
        void onTagResult(UserTagBean userTagBean);
    }

    private final Context context;
    private OnTagResultListener onTagResultListener;

    public ProfileHelper(Context context) {
        this.context = context;
    }

    public void setOnTagResultListener(OnTagResultListener listener) {
        this.onTagResultListener = listener;
    }

    /**
     * Reports a user; type says where from (6: a chat record, 4: a profile).
     */
    public void report(String targetWowoId, String type) {
        if (TextUtils.isEmpty(targetWowoId)) {
            return;
        }
        BaseRetrofitHttp.<String>post("/v1/spam/report/report")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("targetWowoId", targetWowoId)
                .params("type", type)
                .execute(new SimpleApiResult<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Toaster.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String data) {
                        Toaster.show("举报成功");
                    }
                }.getCallBack());
    }

    /**
     * Asks for the reply text, then sends it as a comment on tagId in answer to writeWowoId. The
     * note belongs to targetWowoId, whose profile comes back. source says where from (3: chat,
     * 4: profile).
     */
    public void replyTag(final String tagId, final String writeWowoId, final String targetWowoId, String writeNickName, final String source) {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle("回复 " + (writeNickName == null ? "" : writeNickName))
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String contents = input.getText().toString().trim();
                        if (TextUtils.isEmpty(contents)) {
                            Toaster.show("回复内容不能为空");
                            return;
                        }
                        sendReply(tagId, writeWowoId, targetWowoId, contents, source);
                    }
                })
                .show();
    }

    private void sendReply(String tagId, String writeWowoId, String targetWowoId, String contents, String source) {
        BaseRetrofitHttp.<String>post("/v1/tag/comment/sendComment")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("tagId", tagId)
                .params("responseWowoId", writeWowoId)
                .params("targetWowoId", targetWowoId)
                .params("contents", contents)
                .params("source", source)
                .execute(new SimpleApiResult<UserTagBean>() {
                    @Override
                    public void onError(ApiException e) {
                        Toaster.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(UserTagBean userTagBean) {
                        if (onTagResultListener != null) {
                            onTagResultListener.onTagResult(userTagBean);
                        }
                    }
                }.getCallBack());
    }
}
