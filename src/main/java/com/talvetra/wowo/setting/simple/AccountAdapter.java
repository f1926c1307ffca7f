/*
 * Shows merge-candidate accounts as a list of rows. Each row has a select toggle, the account's
 * nickname and up to five tag previews, each made of the tag writer's avatar and a "name：content"
 * line. onBindViewHolder passes the bean at a position and the current listener to the holder,
 * which fills the views. Tapping the toggle flips only the view's selected state and reports the
 * position and new state to OnSelectListener. Nothing here writes the choice back into the bean,
 * so whoever receives the callback must store it.
 */
package com.talvetra.wowo.setting.simple;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.bean.MergeAccountBean;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;

public class AccountAdapter extends BaseListAdapter<MergeAccountBean> {
    /**
     * May be null, and bind checks for that. A row captures the listener when it is bound, so
     * setting a new listener only affects rows bound afterwards.
     */
    private OnSelectListener selectListener;

    public void setOnItemSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_account, parent, false));
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // items is the list inherited from the base adapter; positions outside it bind nothing.
        if (position < 0 || position >= items.size()) {
            return;
        }
        ((AccountViewHolder) holder).bind(position, items.get(position), selectListener);
    }

    private static class AccountViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectBox;
        private TextView nameView;
        private final View tagContainer;

        /**
         * These are parallel lists: index i in each one is tag slot i+1 of the row layout. All
         * three must hold the same slots in the same order.
         */
        private List<View> tagLayouts = new ArrayList<>();
        private List<ImageView> tagAvatars = new ArrayList<>();
        private List<TextView> tagDescs = new ArrayList<>();

        private AccountViewHolder(View itemView) {
            super(itemView);
            selectBox = DisplayUtils.findViewById(itemView, R.id.item_select);
            nameView = DisplayUtils.findViewById(itemView, R.id.item_name);
            tagContainer = DisplayUtils.findViewById(itemView, R.id.item_tag_container);

            View tagLayout1 = DisplayUtils.findViewById(itemView, R.id.tag_layout_1);
            ImageView tagAvatar1 = DisplayUtils.findViewById(itemView, R.id.tag_avatar_1);
            TextView tagDesc1 = DisplayUtils.findViewById(itemView, R.id.tag_desc_1);

            View tagLayout2 = DisplayUtils.findViewById(itemView, R.id.tag_layout_2);
            ImageView tagAvatar2 = DisplayUtils.findViewById(itemView, R.id.tag_avatar_2);
            TextView tagDesc2 = DisplayUtils.findViewById(itemView, R.id.tag_desc_2);

            View tagLayout3 = DisplayUtils.findViewById(itemView, R.id.tag_layout_3);
            ImageView tagAvatar3 = DisplayUtils.findViewById(itemView, R.id.tag_avatar_3);
            TextView tagDesc3 = DisplayUtils.findViewById(itemView, R.id.tag_desc_3);

            View tagLayout4 = DisplayUtils.findViewById(itemView, R.id.tag_layout_4);
            ImageView tagAvatar4 = DisplayUtils.findViewById(itemView, R.id.tag_avatar_4);
            TextView tagDesc4 = DisplayUtils.findViewById(itemView, R.id.tag_desc_4);

            View tagLayout5 = DisplayUtils.findViewById(itemView, R.id.tag_layout_5);
            ImageView tagAvatar5 = DisplayUtils.findViewById(itemView, R.id.tag_avatar_5);
            TextView tagDesc5 = DisplayUtils.findViewById(itemView, R.id.tag_desc_5);

            tagLayouts.add(tagLayout1);
            tagLayouts.add(tagLayout2);
            tagLayouts.add(tagLayout3);
            tagLayouts.add(tagLayout4);
            tagLayouts.add(tagLayout5);
            tagAvatars.add(tagAvatar1);
            tagAvatars.add(tagAvatar2);
            tagAvatars.add(tagAvatar3);
            tagAvatars.add(tagAvatar4);
            tagAvatars.add(tagAvatar5);
            tagDescs.add(tagDesc1);
            tagDescs.add(tagDesc2);
            tagDescs.add(tagDesc3);
            tagDescs.add(tagDesc4);
            tagDescs.add(tagDesc5);
        }

        private void bind(final int position, MergeAccountBean data, final OnSelectListener listener) {
            // A reused holder shows the new bean's own selection, not the previous row's.
            selectBox.setSelected(data.mIsSelected);
            WowoUserBean userMerge = data.user;
            // Without a user base there is no name and nothing to select. The text and click
            // listener are cleared so a recycled row keeps neither the old name nor an old
            // closure.
            if (userMerge != null && userMerge.base != null) {
                nameView.setText(userMerge.base.getNickName());
                selectBox.setOnClickListener(new View.OnClickListener() {
                    @Override @Instrumented public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The new state comes from the view's current state, not the bean. It
                        // stays in step only while the listener's receiver stores each change.
                        boolean isSelect = !selectBox.isSelected();
                        selectBox.setSelected(isSelect);
                        if (listener != null) {
                            // position is the value captured at bind time.
                            listener.onSelectChanged(position, isSelect);
                        }
                    }
                });
            } else {
                nameView.setText("");
                selectBox.setOnClickListener(null);
            }



            // The container is hidden as a whole when there are no tags. bindTags still runs so
            // the individual slots are hidden too.
            if (ValueUtils.isEmpty(data.tags)) {
                tagContainer.setVisibility(View.GONE);
            } else {
                tagContainer.setVisibility(View.VISIBLE);
            }
            bindTags(data);
        }

        /**
         * Fills slots in list order, using only tags that have a writer with a base. index counts
         * only those tags. For example, with three tags where the second has no writer, slots 1
         * and 2 get tags 1 and 3, and slots 3 to 5 are hidden.
         */
        private void bindTags(MergeAccountBean data) {
            List<TagBean> tagMerges = data.tags;
            if (ValueUtils.isEmpty(tagMerges)) {
                for (View tagLayout : tagLayouts) {
                    tagLayout.setVisibility(View.GONE);
                }
                return;
            }
            int listSize = tagLayouts.size();
            int tagMergeSize = tagMerges.size();
            int index = 0;
            for (int i = 0; i < tagMergeSize; i++) {
                TagBean tagMerge = tagMerges.get(i);
                if (tagMerge == null) {
                    continue;
                }
                WowoUserBean writer = tagMerge.getWriteUserInfo();
                if (writer == null) {
                    continue;
                }
                UserBaseBean base = writer.base;
                if (base == null) {
                    continue;
                }
                // Valid tags beyond the fifth still advance index but are not shown. With seven
                // valid tags index ends at 7 and the hiding loop below does not run.
                if (index < listSize) {
                    tagLayouts.get(index).setVisibility(View.VISIBLE);
                    ImageView avatar = tagAvatars.get(index);
                    ImageLoader.loadUrl(itemView.getContext(), avatar, WowoUtils.toSmallImageUrl(base.getHeadPhoto()));
                    tagDescs.get(index).setText(
                            buildNameText(base.getNickName(), tagMerge.getContent()));
                }
                index++;
            }
            // Hides leftover slots so a recycled row does not keep showing tags from an earlier
            // bean.
            if (index < listSize) {
                for (int i = index; i < listSize; i++) {
                    tagLayouts.get(i).setVisibility(View.GONE);
                }
            }
        }

        /**
         * The full-width colon is added only when a name is present. The name is colored opaque
         * black and the content half-transparent black (alpha 0x80). For example, "Ann" and "hi"
         * become "Ann：hi", with 0..4 black and 4..6 translucent. A null or empty name gives a
         * zero-length name span at 0.
         */
        private CharSequence buildNameText(String name, String content) {
            if (!TextUtils.isEmpty(name)) {
                name += "：";
            }
            int nameLength = TextUtils.isEmpty(name) ? 0 : name.length();
            int contentLength = TextUtils.isEmpty(content) ? 0 : content.length();
            SpannableStringBuilder style = new SpannableStringBuilder(
                    (name == null ? "" : name) + (content == null ? "" : content));
            int nameColor = 0xff000000;
            int contentColor = 0x80000000;
            style.setSpan(new ForegroundColorSpan(nameColor), 0, nameLength,
                          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(contentColor), nameLength, nameLength + contentLength,
                          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return style;
        }
    }

    public interface OnSelectListener {
        void onSelectChanged(int position, boolean isSelect);
    }
}
