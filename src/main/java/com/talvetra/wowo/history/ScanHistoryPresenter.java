/*
 * Drives the scan history screen: it builds the list adapter, loads stored History records off the
 * main thread, clears all records on request, and lets the user pick a different user for one
 * record. The shared adapter field is created only in initAdapter, and loadData and menuClick use
 * it without a null check, so initAdapter must run first. Picking an entry in the view's
 * MoreUserListView saves the change locally through HistoryHandler and then sends it to the server
 * through updateHistory.
 */
package com.talvetra.wowo.history;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import unnamed.Router;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.view.MoreUserListView;
import com.talvetra.momo.android.view.dialog.MAlertDialog;
import com.talvetra.wowo.R;
import com.talvetra.wowo.history.bridge.IScanHistory;
import com.talvetra.wowo.history.bridge.IScanHistoryView;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wwutil.task.WowoMainThreadExecutor;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.basedataobjectbox.history.History;
import com.lanrerix.basedataobjectbox.history.HistoryItemBean;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.request.PostRequest;

import java.util.List;

public class ScanHistoryPresenter extends BasePresenter<IScanHistoryView> implements IScanHistory {

    /**
     * Created in initAdapter; loadData and menuClick pass their lists straight into it.
     */
    private ScanHistoryAdapter adapter;
    /**
     * Used to build the adapter and as the context for navigation and the confirm dialog.
     */
    private Context context;

    public ScanHistoryPresenter(IActivityLifecycle lifecycle, Context context) {
        super(lifecycle);
        this.context = context;
    }

    @Override
    public void initAdapter(RecyclerView recyclerView) {
        adapter = new ScanHistoryAdapter(context, new ScanHistoryAdapter.OnAvatarClickListener() {
            // Opens the profile route for the tapped id, not full screen, with the same animation
            // resource for enter and exit.
            @Override
            public void onAvatarClick(String wowoId) {
                //打开用户详情
                Router.getInstance().build("/WowoProfileLib/profile")
                        .withString("user.info.wowo.id", wowoId)
                        .withBoolean("user.info.wowo.full.screen", false)
                        .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                        .navigation(context);
            }

            // The listener on the shared MoreUserListView is replaced on every call, so a
            // selection always applies to the record whose button was tapped last. Nothing happens
            // when the view or its list view is gone.
            @Override
            public void onMoreClick(History history, List<HistoryItemBean> list) {
                if (getView() != null && getView().getView() != null) {
                    getView().getView().setOnItemClickListener(new MoreUserListView.OnHistoryClickListener() {
                        @Override
                        public void onItemClickListener(HistoryItemBean bean, int index) {
                        // The chosen index and id are written onto the record and saved locally,
                        // then sent to the server with the record's uniqueTrackId as apiId. For
                        // example, picking index 2 means the next showHistoryView call for this
                        // record receives 2 as its index.
                        history.lastIndex = index;
                        history.wowoId = bean.wowoId;
                        HistoryHandler.updateHistory(history);
                        updateHistory(history.wowoId, history.uniqueTrackId);

                            // Hides the list and rebinds every row so the changed record is
                            // redrawn.
                            getView().getView().setVisibility(View.GONE);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        }
                    });
                    // Made visible first, then filled with the given list and the record's last
                    // chosen index.
                    getView().getView().setVisibility(View.VISIBLE);
                    getView().getView().showHistoryView(list, history.lastIndex);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // Reads all records on a ThreadUtils worker, then posts back to the main thread, because
        // the adapter and views may only be touched there.
        ThreadUtils.execute(2, new Runnable() {
            @Override
            public void run() {
                final List<History> list = HistoryHandler.getAll();
                WowoMainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(list);
                        if (getView() != null) {
                            // The view is told only whether the list is empty, not given the list
                            // itself.
                            getView().setData(BaseTypeUtils.isListEmpty(list));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void menuClick() {
        // Positive button: wipes every stored record, empties the adapter and reports an empty
        // list to the view. Negative button: only reports the click to VdsAgent.
        MAlertDialog dialog = MAlertDialog.makeConfirm(context, "删除所有历史记录", "确认", "取消", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                HistoryHandler.remoAll();
                adapter.setData(null);
                if (getView() != null) {
                    getView().setData(true);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
            }
        });
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * 更新后台
     */
    public void updateHistory(String targetWowoId, String apiId) {
        ((PostRequest) BaseRetrofitHttp.post("/v1/scan/history/update")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("selectWowoId", targetWowoId)
                .params("apiId", apiId))
                .execute(new SimpleApiResult<String>() {
                    // Failure toasts the exception message and success toasts a fixed text.
                    // Neither changes the local record, which was saved before this request.
                    @Override
                    public void onError(ApiException e) {
                        Toaster.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        Toaster.show("更新扫描结果成功");
                    }
                }.getCallBack());
    }
}
