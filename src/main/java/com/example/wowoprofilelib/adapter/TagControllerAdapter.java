/*
 * Shows a list of TagBean entries behind a single tips row. Each tag row shows the writer's avatar
 * and nickname, the tag text, a summary of who liked it and a remove control. Position 0 is always
 * the tips view type and data rows are offset by one, so adapter position p binds mDatas[p - 1].
 * setCurrentMode only stores the edit flag, which setData reads during binding, so the host must
 * rebind rows for a mode change to show. A tap on remove reports the tag and its adapter position
 * to the OnCellClickListener.
 */
package com.example.wowoprofilelib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.wowoprofilelib.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.gui.adapter.BaseRecyclerAdapter;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.UIUtils;

import java.util.List;

public class TagControllerAdapter extends BaseRecyclerAdapter<TagBean> {
    private Context context;
    private OnCellClickListener mOnCellClickListener;
    /**
     * When true, setData makes the remove control visible; when false it is GONE.
     */
    private boolean isEdit;

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_TIPS = 0;

    public TagControllerAdapter(Context context) {
        this.context = context;
    }

    public void setCurrentMode(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setOnCellClickListener(OnCellClickListener l) {
        this.mOnCellClickListener = l;
    }

    public interface OnCellClickListener {
        void onClick(TagBean tagBean,int position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is reserved for the tips header whatever the data holds; every other position
        // is a tag row.
        return position == 0 ? TYPE_TIPS : TYPE_NORMAL;
    }

    // One extra row at the top for the tips header
    @Override
    public int getItemCount() {
        // An empty or null list gives 0 rows, so the tips header never appears on its own; for
        // example 4 tags give 5 rows.
        return BaseTypeUtils.getListSize(mDatas) == 0 ? 0 : super.getItemCount() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_TIPS) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_tag_controller_tips, parent, false);
            // The tips row has nothing to bind, so a plain anonymous ViewHolder is enough, and the
            // instanceof check in onBindViewHolder skips it.
            holder = new RecyclerView.ViewHolder(view) {
            };
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_tag_controller_normal, parent, false);
            holder = new TagItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Subtracts one to step past the header: position 3 binds mDatas[2], while the remove
        // callback later receives 3, the adapter position, not the list index.
        if (holder instanceof TagItemHolder) {
            ((TagItemHolder) holder).setData(BaseTypeUtils.getElementFromList(mDatas, position - 1) ,position);
        }
    }

    private class TagItemHolder extends RecyclerView.ViewHolder {
        private TextView nickname;
        private CircleImageView avatar;
        private TextView content;
        private TextView likeUsers;
        private View remove;
        private View view;

        private TagItemHolder(View v) {
            super(v);
            this.view = v;
            remove = UIUtils.findView(v, R.id.remove);
            content = (TextView) UIUtils.findView(v, R.id.title);
            avatar = (CircleImageView) UIUtils.findView(v, R.id.avatar);
            nickname = (TextView) UIUtils.findView(v, R.id.nickname);
            likeUsers = (TextView) UIUtils.findView(v, R.id.like_name);

        }

        /**
         * Returns with the views untouched when bean is null.
         */
        private void setData(final TagBean bean ,final  int position) {
            if (bean == null) {
                return;
            }
            // Falls back to no avatar and an empty nickname when writer info is missing, clearing
            // values left by a recycled holder.
            if (bean.getWriteUserInfo() != null && bean.getWriteUserInfo().base != null) {
                ImageLoadUtils.loadImage(context, avatar, WowoKit.getHeadPhoto(bean.getWriteUserInfo().base.headPhoto));
                nickname.setText(bean.getWriteUserInfo().base.nickName);
            } else {
                avatar.setImageDrawable(null);
                nickname.setText("");
            }
            setLikeUserText(bean.getLikeUser(),bean.getLikeCount(),likeUsers);
            content.setText(bean.getContent());
            remove.setVisibility(isEdit ? View.VISIBLE : View.GONE);

            // The handler is attached even when remove is GONE; it can only be tapped while edit
            // mode shows it.
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mOnCellClickListener!=null){
                        mOnCellClickListener.onClick(bean,position);
                    }

                }
            });
        }
    }

    /**
     * Builds the like summary: nicknames joined by a separator, then a suffix chosen by likeCount.
     * With users A and B and likeCount 5 the text is A、B followed by the over-three suffix
     * containing 5. A count of 1 uses a suffix with no number, and any other count (0, 2 or 3)
     * appends the number with the plain suffix. The view is hidden when users is null or empty.
     */
    private void setLikeUserText(List<WowoUserBean> users,long likeCount,TextView likeUsers){
        if (BaseTypeUtils.isListEmpty(users)) {
            likeUsers.setVisibility(View.GONE);
        } else {
            likeUsers.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            int len = users.size();
            for (int i = 0; i < users.size(); i++) {
                WowoUserBean user = users.get(i);
                // Users that are null or lack base are skipped; whether a separator follows is
                // decided by comparing the index with the last position of the list.
                if (user != null && user.base != null) {

                    if (i == len - 1) {
                        sb.append(user.base.nickName);
                    } else {
                        sb.append(user.base.nickName).append("、");
                    }
                }
            }

            if (likeCount>3){
                 sb.append("  等").append(""+likeCount).append("个人赞了这张纸条");
            } else if (likeCount == 1){
                sb.append("  赞了这张纸条");
            } else {
                sb.append("  ").append(""+likeCount).append("个人赞了这张纸条");
            }
            likeUsers.setText(sb.toString());
        }
    }
}
