/*
 * Manages the user's own tags: it owns the RecyclerView adapter, fills it from a server request,
 * switches its display mode and deletes a tag once the user confirms in a dialog. initAdapter must
 * run before loadData or updataMode, because both only touch an existing adapter. Without it,
 * loaded tags are discarded while the view is still told the load finished. Results reach the view
 * through loadFinish, whose first flag marks a network failure and whose second marks an empty
 * result. A successful deletion updates only the adapter and does not call loadFinish.
 */
package com.example.wowoprofilelib.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import com.example.wowoprofilelib.adapter.TagControllerAdapter;
import com.example.wowoprofilelib.bridge.ITagController;
import com.example.wowoprofilelib.bridge.ITagControllerView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.momo.android.view.dialog.MAlertDialog;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.NetUtils;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;

import java.util.List;

public class TagControllerPresenter extends BasePresenter<ITagControllerView> implements ITagController {

    private TagControllerAdapter adapter;
    /**
     * Held for the presenter's lifetime and used to build the adapter and the confirmation
     * dialogs.
     */
    private Context context;

    public TagControllerPresenter(IActivityLifecycle activityLifecycle, Context context) {
        super(activityLifecycle);
        this.context = context;

    }

    @Override
    public void initAdapter(RecyclerView recyclerView){
        // Each call replaces the adapter, so after a second call the first RecyclerView keeps an
        // adapter this presenter no longer updates.
        adapter = new TagControllerAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnCellClickListener(new TagControllerAdapter.OnCellClickListener() {
            @Override
            public void onClick(final TagBean bean,final int position) {
                // Only the confirm button leads to deleteTag. The cancel button gets no listener.
                MAlertDialog dialog = MAlertDialog.makeConfirm(context, "确认删除", "确认", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        deleteTag(bean, position);
                    }
                }, null);
                // dialogs are shown through the analytics agent so it can track them
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog(dialog);
                }
            }
        });
    }

    @Override
    public void updataMode(boolean currentMode){
        if(adapter != null){
            // A mode change only alters how the existing rows render, so the whole list is redrawn
            // without fetching data again.
            adapter.setCurrentMode(currentMode);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void loadData(){

        BaseRetrofitHttp.post("/v1/tag/operate/myTag").baseUrl(HttpConstant.getBaseUrl())
                .execute(new SimpleApiResult<List<TagBean>>(){

                    @Override
                    public void onError(ApiException e) {
                        Toaster.show(e.getMessage());
                        // Every error, whatever the ApiException's cause, is reported as a network
                        // failure with empty set to false.
                        if(getView() != null){
                            getView().loadFinish(true, false);
                        }

                    }

                    @Override
                    public void onSuccess(List<TagBean> result) {
                        if(adapter != null){
                            adapter.setData(result);
                        }
                        if(getView() != null){
                            // Success reports empty whenever BaseTypeUtils treats the list as
                            // empty; for example, an empty array gives loadFinish(false, true).
                            getView().loadFinish(false,BaseTypeUtils.isListEmpty(result));
                        }
                    }
                }.getCallBack());

    }

    private void deleteTag(final TagBean tagBean, final int position) {

        // A null tag is skipped without any message.
        if(tagBean == null){
            return;
        }

        // When offline, no request is sent and the view gets loadFinish(true, false), the same
        // signal as a failed load.
        if(!NetUtils.isNetworkAvailable()){
            if(getView() != null){
                getView().loadFinish(true, false);
            }
            return;
        }
        BaseRetrofitHttp.post("/v1/tag/operate/remTag").baseUrl(HttpConstant.getBaseUrl())
                .params("tagId", tagBean.getTagId())
                .execute(new SimpleApiResult<String>(){

                    @Override
                    public void onError(ApiException e) {
                        Toaster.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        // On success the tag is removed from the adapter by object. Errors only
                        // show a toast and leave the list as it was.
                        if(adapter != null){
                            adapter.removeObj(tagBean);
                        }
                    }
                }.getCallBack());
    }
}
