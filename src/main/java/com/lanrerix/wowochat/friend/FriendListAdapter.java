/*
 * RecyclerView adapter for the friend screen: position 0 is a search box, position 1 a
 * recommend-contacts entry, and each later position shows one friend from the item list.
 * getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder wires the row up. Every user action in the rows goes to one FriendItemListener,
 * which the owner sets after construction. The adapter itself does no searching, navigation or
 * deletion; it only reports what the user did.
 */
package com.lanrerix.wowochat.friend;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.friend.FriendBean;
import com.lanrerix.wowochat.R;

import java.util.List;

import unnamed.BaseListAdapter;

public class FriendListAdapter extends BaseListAdapter<FriendBean> {
    private static final int TYPE_SEARCH = 0;
    private static final int TYPE_FRIEND = 1;
    private static final int TYPE_RECOMMEND = 2;

    private static final int TYPE_RECOMMEND_ALT = 2;

    /**
     * Stays null until setListener is called; most handlers below check for null before calling
     * it.
     */
    private FriendItemListener listener = null;

    public FriendListAdapter(List<FriendBean> items) {
        super(items);
    }

    // The search box and the recommend entry come before the friends.
    @Override
    public int getItemCount() {
        // With two friends the count is 4: search at 0, recommend at 1, then the friends at
        // positions 2 and 3.
        return super.getItemCount() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so TYPE_FRIEND, and any value that matches neither
        // branch, falls through to the friend layout.
        if (viewType == TYPE_SEARCH) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.serach_item, parent, false);
            return new SearchViewHolder(view);
        } else if (viewType == TYPE_RECOMMEND) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_layout_recommend, parent, false);
            return new RecommendViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_friend_list, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The search row is matched by position and the recommend row by holder class, in line
        // with getItemViewType. Friend rows subtract TYPE_RECOMMEND (2) from the position, so
        // position 2 binds items[0] and position 5 binds items[3].
        if (position == 0) {
            SearchViewHolder searchViewHolder = (SearchViewHolder) viewHolder;
            searchViewHolder.bind();
        } else if (viewHolder instanceof RecommendViewHolder) {
            RecommendViewHolder replaceableViewHolder = (RecommendViewHolder) viewHolder;
            replaceableViewHolder.bind();
        } else {
            ((FriendViewHolder) viewHolder).bind(ValueUtils.getItem(items, position - TYPE_RECOMMEND));
        }
    }

    public void setListener(FriendItemListener listener) {
        this.listener = listener;
    }

    /**
     * Shows one friend's nickname and avatar. Each bind creates new listeners, so the handlers
     * always capture the bean currently shown in the row.
     */
    private class FriendViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView nameView;
        private CircleImageView headView;

        private FriendViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            nameView = (TextView) itemView.findViewById(R.id.item_user_name_text);
            headView = (CircleImageView) itemView.findViewById(R.id.item_friend_head_image);
        }

        private void bind(final FriendBean bean) {
            // A null bean clears both row listeners and hides the row, so a recycled holder keeps
            // no handler for a friend it showed before.
            if (bean == null) {
                itemView.setOnClickListener(null);
                itemView.setOnLongClickListener(null);
                itemView.setVisibility(View.GONE);
                return;
            }
            nameView.setText(bean.nickName);

            // The avatar URL is built from headPhoto by WowoKit.getPhotoUrl and then loaded into
            // the circular head view.
            ImageLoader.loadUrl(itemView.getContext(), headView, WowoKit.getPhotoUrl(bean.headPhoto));

            // Taps on the row go through NoDoubleClickListener, so rapid repeat taps are
            // throttled.
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    listener.onItemClicked(v, bean);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (FriendListAdapter.this.listener != null) {
                        FriendListAdapter.this.listener.onItemLongClicked(v, bean);
                    }
                    // Returning true consumes the long press, so no click follows when the
                    // press is released.
                    return true;
                }
            });
            // The avatar has its own click listener, so a tap on it is reported as onAvatarClicked
            // rather than as a row click.
            headView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (FriendListAdapter.this.listener != null) {
                        FriendListAdapter.this.listener.onAvatarClicked(v, bean);
                    }
                }
            });
        }
    }

    /**
     * Callbacks for every action the rows raise. The flag in onSearchSubmitted is false for each
     * text change and true for an explicit submit from the keyboard or the click view.
     */
    public interface FriendItemListener {

        void onItemClicked(View v, FriendBean friendBean);

        void onItemLongClicked(View v, FriendBean friendBean);

        void onAvatarClicked(View v, FriendBean friendBean);

        void onSearchSubmitted(View view, String key, boolean isSubmit);

        void onRecommendClicked();

    }

    @Override
    public int getItemViewType(int position) {
        // Fixed order: 0 is search, 1 is recommend, and everything else is a friend. The friend
        // index offset in onBindViewHolder depends on this order.
        if (position == 0) {
            return TYPE_SEARCH;
        } else if (position == 1) {
            return TYPE_RECOMMEND;
        }
        return TYPE_FRIEND;
    }

    /**
     * Wraps the search field and a click view. The click view is hidden when the holder is created
     * and hidden again after a keyboard submit.
     */
    private class SearchViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private EditText searchEdit;
        private TextView clickView;
        private TextWatcher searchWatcher;

        private SearchViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            searchEdit = DisplayUtils.findView(this.itemView, R.id.edit_search);
            clickView = DisplayUtils.findView(this.itemView, R.id.click);
            clickView.setVisibility(View.GONE);
        }

        private void bind() {
            // Without this removal, rebinding the same holder would stack watchers, and each of
            // them would report every keystroke to the listener again.
            if (searchWatcher != null) {
                searchEdit.removeTextChangedListener(searchWatcher);
            }
            searchWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke reports the whole current text with isSubmit false; the
                    // presenter turns that into a live box search.
                    if (listener != null) {
                        listener.onSearchSubmitted(searchEdit, s == null ? null : String.valueOf(s), false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            searchEdit.addTextChangedListener(searchWatcher);

            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done and Search IME actions submit, and only when the field text,
                    // read through VdsAgent.trackEditTextSilent, is not empty.
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (listener != null && !TextUtils.isEmpty(VdsAgent.trackEditTextSilent(searchEdit))) {
                            if (listener != null) {
                                listener.onSearchSubmitted(searchEdit, String.valueOf(VdsAgent.trackEditTextSilent(searchEdit)), true);
                                clickView.setVisibility(View.GONE);
                            }
                            // Returning false after a submit leaves the action to the editor's
                            // default handling; every other case returns true and consumes the
                            // action.
                            return false;
                        }
                    }
                    return true;
                }
            });
            // The click view submits the current text with isSubmit true and has no check for
            // empty text.
            clickView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (listener != null) {
                        listener.onSearchSubmitted(searchEdit, String.valueOf(VdsAgent.trackEditTextSilent(searchEdit)), true);
                    }
                }
            });
        }

    }

    /**
     * The fixed second row. Each bind sets its icon and rounded background, and a click only
     * reports onRecommendClicked.
     */
    private class RecommendViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView titleView;
        private ImageView imageView;
        private TextView subTitleView;

        private RecommendViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            titleView = DisplayUtils.findView(itemView, R.id.title);
            imageView = DisplayUtils.findView(itemView, R.id.image);
            subTitleView = DisplayUtils.findView(itemView, R.id.sub_title);
        }

        private void bind() {
            imageView.setBackgroundResource(R.drawable.icon_album_recommend_normal);
            itemView.setBackgroundResource(R.drawable.shape_corner_fff8f8f8_45);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The tap is handed to the GrowingIO agent before the listener is notified.
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onRecommendClicked();
                    }
                }
            });
        }

    }

}
