/*
 * Renders a list of users. The first row is an action card for item 0 and the second row is a
 * title. The other items follow as user rows, or a tips row with a retry link appears when only
 * one item exists. onBindViewHolder maps layout positions to item indexes, and clicks go to
 * OnHistoryActionListener as a user id, as an item with an action code and position, or as a
 * retry. One shared animator fades the like icon from one state to the other.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.NetworkUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.history.HistoryItemBean;

public class HistoryAdapter extends BaseListAdapter<HistoryItemBean> {
    public HistoryAdapter(Context context, OnHistoryActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Counts the header rows along with the items. One item gives 3 rows: card, title and tips.
     * With n items, where n is 2 or more, it gives n + 1 rows, because item 0 lives in the card
     * and the other n - 1 items follow the two headers. An empty list gives 0, so no header shows
     * either.
     */
    @Override
    public int getItemCount() {
        if (ValueUtils.isEmpty(items)) {
            return 0;
        }
        if (ValueUtils.size(items) == 1) {
            return ValueUtils.size(items) + 2;
        }
        return super.getItemCount() + 1;
    }

    /**
     * Must agree with getItemCount: positions 0 and 1 are always the card and the title, position
     * 2 is tips only when there is one item, and every other position is a user row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_OPERATION;
        }
        if (position == 1) {
            return VIEW_TYPE_TITLE;
        }
        if (ValueUtils.size(items) == 1 && position == 2) {
            return VIEW_TYPE_TIPS;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TITLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_history_title, parent, false);
            // The title needs no binding, so an anonymous holder is enough; onBindViewHolder skips
            // it, as it skips the tips row.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        if (viewType == VIEW_TYPE_TIPS) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_history_tips, parent, false);
            return new TipsViewHolder(view);
        }
        if (viewType == VIEW_TYPE_OPERATION) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_histroy_operating, parent, false);
            return new OperationViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.scan_histroy_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OperationViewHolder) {
            OperationViewHolder operationViewHolder = (OperationViewHolder) holder;
            // The card passes adapter position 0, which the presenter later hands to
            // notifyItemChanged to refresh this row.
            operationViewHolder.bind(ValueUtils.getItem(items, position), position);
        } else if (holder instanceof UserViewHolder) {
            UserViewHolder userHolder = (UserViewHolder) holder;
            // User rows start at adapter position 2 and bind items from index 1; with 3 items,
            // positions 2 and 3 bind indexes 1 and 2.
            userHolder.bind(ValueUtils.getItem(items, position - 1), position - 1);
        }
    }

    private class OperationViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView nickName;
        private TextView likeCount;
        private ImageView likeButton;
        private ImageView addTagButton;

        private OperationViewHolder(View itemView) {
            super(itemView);
            avatar = DisplayUtils.findViewById(itemView, R.id.user_avator);
            nickName = DisplayUtils.findViewById(itemView, R.id.nickname);
            likeButton = DisplayUtils.findViewById(itemView, R.id.user_like);
            addTagButton = DisplayUtils.findViewById(itemView, R.id.user_add_lable);
            likeCount = DisplayUtils.findViewById(itemView, R.id.like_size);
        }

        private void bind(final HistoryItemBean item, final int position) {
            if (item == null) {
                return;
            }
            nickName.setText(item.nickName);
            ImageLoader.loadUrl(context, avatar, item.avatar);
            // A liked item gets scan_user_unlike and any other item gets scan_user_like;
            // playLikeAnimation uses the same pairing.
            likeButton.setImageResource(item.haveLike ? R.drawable.scan_user_unlike : R.drawable.scan_user_like);
            likeCount.setText(item.tagCount == 0 ? "给他贴条" : "纸条 " + item.tagCount);

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (listener != null) {
                        listener.onUserClick(item.wowoId);
                    }
                }
            });
            likeButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (listener != null) {
                        playLikeAnimation(item.haveLike, likeButton);
                        // Sends code 3 when the item is already liked and 2 otherwise, after
                        // starting the icon animation.
                        listener.onClick(item, item.haveLike ? 3 : 2, position);
                    }
                }
            });
            addTagButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (listener != null) {
                        listener.onClick(item, 4, position);
                    }
                }
            });
        }
    }


    private class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView nickName;
        private TextView likeCount;
        private CircleImageView avatar;
        private View divider;
        private View rootView;

        private UserViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = DisplayUtils.findViewById(itemView, R.id.avatar);
            nickName = DisplayUtils.findViewById(itemView, R.id.nickname);
            likeCount = DisplayUtils.findViewById(itemView, R.id.like_size);
            divider = DisplayUtils.findViewById(itemView, R.id.line);
        }

        /**
         * Here position is the item index, adapter position minus 1, and runs from 1 to count - 1.
         */
        private void bind(final HistoryItemBean item, int position) {
            if (item != null) {
                nickName.setText(item.nickName);
                ImageLoader.loadUrl(context, avatar, item.avatar);
                likeCount.setText(item.tagCount == 0 ? "给他贴条" : "纸条 " + item.tagCount);
                int count = ValueUtils.size(items);
                // Picks the corners from the row's place among the user rows. With 2 items, the
                // only row gets all corners rounded. Otherwise index 1 gets top corners, the last
                // index gets bottom corners, and middle rows get a flat color; with 4 items,
                // indexes 1, 2 and 3 get top, flat and bottom.
                if (position == 1 && count == 2) {
                    rootView.setBackgroundResource(R.drawable.shape_corner_1affffff_25);
                } else if (position == 1) {
                    rootView.setBackgroundResource(R.drawable.shape_top_corner_1affffff_25);
                } else if (position == count - 1) {
                    rootView.setBackgroundResource(R.drawable.shape_bottom_corner_1affffff_25);
                } else {
                    rootView.setBackgroundResource(R.color.wowo_color_1affffff);
                }
                divider.setVisibility(position == count - 1 ? View.GONE : View.VISIBLE);
                rootView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        if (listener != null && item != null) {
                            listener.onUserClick(item.wowoId);
                        }
                    }
                });
            }
        }
    }

    private class TipsViewHolder extends RecyclerView.ViewHolder {
        private TextView retryText;

        private TipsViewHolder(View itemView) {
            super(itemView);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Sets the tips row to the screen height minus 277.5 dp; the cast relies on the layout
            // params created by inflating with the parent.
            params.height = DisplayUtils.getScreenHeight() - DisplayUtils.dipToPxTruncated(277.5f);
            itemView.setLayoutParams(params);
            retryText = DisplayUtils.findViewById(itemView, R.id.error_text2);
            retryText.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (listener != null) {
                        listener.onRetryClick();
                    }
                }
            });
        }
    }

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_OPERATION = 2;
    private static final int VIEW_TYPE_TIPS = 3;

    private OnHistoryActionListener listener;
    private Context context;
    /**
     * Created lazily and shared by every card. Before each run it is cancelled and its old
     * listeners are removed, so a view bound earlier stops receiving updates.
     */
    private TimedValueAnimator likeAnimator;

    public interface OnHistoryActionListener {
        void onUserClick(String userWowoId);

        void onClick(HistoryItemBean item, int action, int position);

        void onRetryClick();
    }

    /**
     * Does nothing without a network connection. Over 250 ms the value goes from 0 to 100: alpha
     * falls from 1 to 0 at value 50 and rises back to 1 at 100, so values 25 and 75 both give 0.5.
     * The icon changes at the midpoint, while it is invisible. With unLike false it shows
     * scan_user_like before 50 and scan_user_unlike after; with unLike true it does the opposite.
     */
    public void playLikeAnimation(final boolean unLike, final ImageView likeView) {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }

        if (likeAnimator == null) {
            likeAnimator = PropertyTargetAnimator.ofInt(new int[]{0, 100});
            likeAnimator.setDuration(250);
        }
        likeAnimator.cancel();
        likeAnimator.removeAllUpdateListeners();
        likeAnimator.addUpdateListener(new TimedValueAnimator.UpdateListener() {
            @Override
            public void onUpdate(TimedValueAnimator animator) {
                int progress = (int) animator.getAnimatedValue();
                float alpha;

                if (progress < 50) {
                    alpha = 1.0f - (progress * 2) * 1.0f / 100f;
                } else {
                    alpha = (progress * 2 * 1.0f - 100) / 100;
                }
                likeView.setAlpha(alpha);

                if ((!unLike && progress < 50) || (unLike && progress > 50)) {
                    likeView.setImageResource(R.drawable.scan_user_like);
                } else {
                    likeView.setImageResource(R.drawable.scan_user_unlike);
                }
            }
        });

        likeAnimator.start();
    }

}
