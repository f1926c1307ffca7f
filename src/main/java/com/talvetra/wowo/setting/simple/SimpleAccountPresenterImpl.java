/*
 * Loads the merge-candidate accounts, keeps their selection flags and sends merge requests to the
 * server. loadAccounts stores the fetched list in accounts and passes it to the view. setSelected
 * writes flags into those same beans by position. mergeSelected joins the selected ids and posts
 * them, and closes the view on success. The view is held through a WeakReference, and every
 * callback checks it for null first.
 */
package com.talvetra.wowo.setting.simple;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvetra.framework.bean.MergeAccountBean;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.wwhttp.exception.ApiException;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ApiRequest;
import unnamed.BaseApiRequest;
import unnamed.RequestParams;
import unnamed.ToastUtil;

public class SimpleAccountPresenterImpl implements SimpleAccountPresenter {
    /**
     * A weak reference, so the presenter does not keep the activity alive. detachView clears it.
     */
    private WeakReference<SimpleAccountView> viewRef;
    /**
     * Null until a load succeeds. Positions from the adapter index into this list.
     */
    private List<MergeAccountBean> accounts;

    public SimpleAccountPresenterImpl(SimpleAccountView view) {
        attachView(view);
    }

    @Override public void attachView(SimpleAccountView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
        }
    }

    @Override public void loadAccounts() {
        BaseApiRequest<List<MergeAccountBean>> request = new BaseApiRequest<List<MergeAccountBean>>() {

            @Override public void onError(ApiException error) {
                MDLog.i("forTest", "onError:" + error.getMessage());
                ToastUtil.show(error.getMessage());
                // On failure only the loading bar is hidden; accounts keeps its previous value.
                SimpleAccountView view = viewRef.get();
                if (view != null) {
                    view.showLoading(false);
                }
            }

            @Override public void onSuccess(List<MergeAccountBean> list) {
                // Stored so that setSelected and mergeSelected work on the list the screen shows.
                accounts = list;
                SimpleAccountView view = viewRef.get();
                if (view != null) {
                    view.showAccounts(list);
                }
            }
        };
        ((ApiRequest) ApiClient.request("/v1/account/merge/getMergeAccount")
                               .params(RequestParams.create()))
                .execute(request.build());
    }

    @Override public void mergeSelected() {
        // If nothing has loaded yet, the user sees the same prompt as when nothing is selected.
        if (ValueUtils.isEmpty(accounts)) {
            ToastUtil.show("请选择需要合并的账户");
            return;
        }
        String selectWowoIds = selectedWowoIds();
        if (TextUtils.isEmpty(selectWowoIds)) {
            ToastUtil.show("请选择需要合并的账户");
            return;
        }

        mergeUsers(selectWowoIds);
    }

    @Override public void setSelected(int position, boolean isSelected) {
        // Does nothing when the list has not loaded or the position is past its end.
        if (ValueUtils.isEmpty(accounts) || position >= accounts.size()) {
            return;
        }
        MergeAccountBean account = accounts.get(position);
        // The flag lives on the bean, so a later rebind of this row shows the stored state.
        account.mIsSelected = isSelected;
    }

    private void mergeUsers(String selectWowoIds) {
        BaseApiRequest<String> request = new BaseApiRequest<String>() {

            @Override public void onError(ApiException error) {
                MDLog.i("forTest", "onError:" + error.getMessage());
                ToastUtil.show(error.getMessage());
            }

            @Override public void onSuccess(String s) {
                ToastUtil.show("合并成功");
                SimpleAccountView view = viewRef.get();
                // On success the screen is closed, if it still exists.
                if (view != null) {
                    view.close();
                }
            }
        };
        ((ApiRequest) ApiClient.request("/v1/account/merge/mergeUser")
                               .params(RequestParams.create())
                               .param("tempWowoId", selectWowoIds))
                .execute(request.build());
    }

    /**
     * Joins the wowo ids of selected accounts in list order with a full-width comma. Null beans,
     * missing user or base, unselected rows and empty ids are skipped. For example, selected
     * "101", unselected "102", selected "" and selected "104" give "101，104". Returns "" when
     * nothing qualifies. accounts must be non-null, which mergeSelected checks first.
     */
    @NonNull private String selectedWowoIds() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0, size = accounts.size(); i < size; i++) {
            MergeAccountBean account = accounts.get(i);
            if (account != null && account.user != null && account.user.base != null && account.mIsSelected) {
                String wowoId = account.user.base.getWowoId();
                if (!TextUtils.isEmpty(wowoId)) {
                    if (builder.length() == 0) {
                        builder.append(wowoId);
                    } else {
                        builder.append("，");
                        builder.append(wowoId);
                    }
                }
            }
        }
        return builder.toString();
    }
}
