/*
 * Presenter for a user's tag list. It attaches an adapter to a RecyclerView, loads tags from the
 * server into it, toggles edit mode, and deletes a tag after the user confirms in a dialog. The
 * adapter exists only after setupRecyclerView, so setEditMode and adapter updates from results do
 * nothing until that call. Failures show a toast and call showLoadResult(true, false), while a
 * successful load calls showLoadResult(false, isEmpty).
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.example.wowoprofilelib.adapter.TagControllerAdapter;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.wwutil.NetworkUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.wwhttp.exception.ApiException;

import java.util.List;

public class TagManagePresenter extends BasePresenter2<TagManageView> implements TagManageContract {
    /**
     * This field is null until setupRecyclerView runs, and every use checks for that.
     */
    private TagControllerAdapter tagAdapter;
    private Context context;

    public TagManagePresenter(PresenterHost host, Context context) {
        super(host);
        this.context = context;
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        tagAdapter = new TagControllerAdapter(context);
        recyclerView.setAdapter(tagAdapter);
        tagAdapter.setOnCellClickListener(new TagControllerAdapter.OnCellClickListener() {
            @Override
            public void onClick(final TagBean bean, final int position) {
                // Tapping a cell only opens a confirmation. Removal starts from the positive
                // button, and null is passed as the negative action.
                CommonDialog dialog = CommonDialog.create(context, "确认删除", "确认", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // The agent records the click before removal starts.
                                VdsAgent.onClick(this, dialog, which);
                                removeTag(bean, position);
                            }
                        }, null);

                // A Dialog is shown through the analytics agent's showDialog; anything else is
                // shown directly.
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog(dialog);
                }
            }
        });
    }

    @Override
    public void setEditMode(boolean editMode) {
        // Before setupRecyclerView this does nothing. Afterwards every row is redrawn, because
        // every row's mode changes.
        if (tagAdapter != null) {
            tagAdapter.setCurrentMode(editMode);
            tagAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadTags() {
        ApiRequest request = (ApiRequest) ApiClient.request("/v1/tag/operate/myTag")
                .params(RequestParams.create());

        request.execute(new BaseApiRequest<List<TagBean>>() {
            @Override
            public void onError(ApiException error) {
                ToastUtil.show(error.getMessage());
                if (getView() != null) {
                    // A failed load reports (true, false); a successful one passes (false, whether
                    // the list is empty).
                    getView().showLoadResult(true, false);
                }
            }

            @Override
            public void onSuccess(List<TagBean> tagBeans) {
                // Data reaches the adapter only if it exists, while the view is updated either
                // way.
                if (tagAdapter != null) {
                    tagAdapter.setData(tagBeans);
                }

                if (getView() != null) {
                    getView().showLoadResult(false, ValueUtils.isEmpty(tagBeans));
                }
            }
        }.createRequest());
    }

    private void removeTag(final TagBean bean, final int position) {
        if (bean == null) {
            return;
        }

        // When offline, no request is made and the view gets the same (true, false) result as a
        // failed load.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (getView() != null) {
                getView().showLoadResult(true, false);
            }
            return;
        }

        ApiRequest request = (ApiRequest) ApiClient.request("/v1/tag/operate/remTag")
                .params(RequestParams.create()).param("tagId", bean.getTagId());

        request.execute(new BaseApiRequest<String>() {
            @Override
            public void onError(ApiException error) {
                ToastUtil.show(error.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                if (tagAdapter != null) {
                    // The tag leaves the list only after the server confirms. On error it stays
                    // and a toast shows the message.
                    tagAdapter.removeObj(bean);
                }
            }
        }.createRequest());
    }
}
