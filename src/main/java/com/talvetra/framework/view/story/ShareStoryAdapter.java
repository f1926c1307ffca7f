/*
 * Shows a list of friends as rows with avatar, nickname, optional signature and a check box, and
 * keeps the ids of checked friends in selectedIds. onCreateViewHolder inflates each row and
 * FriendViewHolder.bind fills it, attaching a row click handler and a check listener. Both
 * handlers forward to the ItemListener that was current at bind time, so it should be set before
 * rows are bound.
 */
package com.talvetra.framework.view.story;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.framework.R;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.framework.view.base.WowoCheckBox;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.friend.FriendBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;

public class ShareStoryAdapter extends BaseListAdapter<FriendBean> {

    /**
     * Ids of checked friends, in the order they were checked and without duplicates. It is public
     * so callers can read the selection directly.
     */
    public List<String> selectedIds = new ArrayList<>();
    private Context context;
    /**
     * Optional; every callback checks it for null before use.
     */
    private ItemListener itemListener;

    public ShareStoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only rows bound after this call see the new listener, because bind captures the listener
     * inside each row's handlers.
     */
    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout
                .layout_share_story_item, parent, false);
        return new FriendViewHolder(view);
    }

    /**
     * If ValueUtils.getItem yields null, bind returns early and a recycled row keeps the content
     * of its previous binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FriendViewHolder) holder).bind(ValueUtils.getItem(items, position), itemListener);
    }

    /**
     * Looks up the row's child views once so that binding needs no lookups.
     */
    class FriendViewHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        ImageView avatar;
        TextView nickname;
        TextView signature;
        WowoCheckBox selectedCheckBox;

        private FriendViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            avatar = DisplayUtils.findViewById(itemView, R.id.avatar);
            nickname = DisplayUtils.findViewById(itemView, R.id.nickname);
            signature = DisplayUtils.findViewById(itemView, R.id.signature);
            selectedCheckBox = DisplayUtils.findViewById(itemView, R.id.item_selected);
        }

        /**
         * Each call replaces both listeners, so a recycled row acts only on the friend it now
         * shows.
         */
        private void bind(final FriendBean friend, final ItemListener listener) {
            if (friend == null) {
                return;
            }
            nickname.setText(friend.nickName);
            signature.setText(friend.signature);
            // Hides the signature line when the text is null or empty, so the row leaves no blank
            // line.
            signature.setVisibility(TextUtils.isEmpty(friend.signature) ? View.GONE : View
                    .VISIBLE);
            // Loads the URL that WowoUtils.toMediumImage derives from headPhoto, using the
            // application context.
            ImageLoader.loadUrl(WowoUtils.getWowoApplication(), avatar, WowoUtils
                    .toMediumImage(friend.headPhoto));
            // Clicks arrive through onNoDoubleClick and are passed on together with the friend
            // bound here.
            itemRoot.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(friend);
                    }
                }
            });
            selectedCheckBox.setOnCheckListener(new WowoCheckBox.OnCheckListener() {
                @Override
                public void onCheckChanged(View view, boolean checked) {
                    // The contains checks keep selectedIds free of duplicates. Checking an id
                    // already listed adds nothing, and unchecking an unlisted id removes nothing.
                    // remove takes the String as an Object, so it removes by value.
                    if (checked) {
                        if (!selectedIds.contains(friend.wowoId)) {
                            selectedIds.add(friend.wowoId);
                        }
                    } else {
                        if (selectedIds.contains(friend.wowoId)) {
                            selectedIds.remove(friend.wowoId);
                        }
                    }
                    // The listener runs after selectedIds is updated, so it already sees the new
                    // selection.
                    if (listener != null) {
                        listener.onItemChecked(view, checked, friend);
                    }
                }
            });
        }
    }

    /**
     * Callbacks for row taps and check changes. Despite its name, itemRoot receives the view
     * passed to onCheckChanged, not the row root.
     */
    public interface ItemListener {
        void onItemClick(FriendBean friend);

        void onItemChecked(View itemRoot, boolean checked, FriendBean friend);
    }
}
