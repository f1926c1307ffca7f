/*
 * RecyclerView adapter that lists friends as share targets, using the items list from
 * BaseListAdapter. Each row shows a nickname, a signature that is hidden when empty, and a
 * medium-size avatar. Tapping a row hands that friend to the listener, and NoDoubleClickListener
 * filters out repeated taps.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.friend.FriendBean;

public class ShareFriendAdapter extends BaseListAdapter<FriendBean> {

    private Context context;
    private OnFriendClickListener listener;

    public ShareFriendAdapter(Context context) {
        this.context = context;
    }

    /**
     * The listener is captured when a row is bound, so changing it later reaches only rows bound
     * afterwards.
     */
    public void setOnFriendClickListener(OnFriendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share_friend_item, parent, false);
        return new FriendViewHolder(view);
    }

    /**
     * bind returns early for a null item and leaves the row's views as they were.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FriendViewHolder) holder).bind(ValueUtils.getItem(items, position), listener);
    }

    static class FriendViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view as the base class's itemView.
         */
        View      itemView;
        ImageView avatarView;
        TextView  nicknameView;
        TextView  signatureView;

        private FriendViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatarView = (ImageView) DisplayUtils.findViewById(itemView, R.id.avatar);
            nicknameView = (TextView) DisplayUtils.findViewById(itemView, R.id.nickname);
            signatureView = (TextView) DisplayUtils.findViewById(itemView, R.id.signature);
        }

        private void bind(final FriendBean friend, final OnFriendClickListener listener) {
            if (friend == null) {
                return;
            }

            nicknameView.setText(friend.nickName);
            signatureView.setText(friend.signature);
            // GONE rather than INVISIBLE, so an empty signature takes no space in the row.
            signatureView.setVisibility(TextUtils.isEmpty(friend.signature) ? View.GONE : View.VISIBLE);
            ImageLoader.loadUrl(WowoUtils.getWowoApplication(), avatarView, WowoUtils.toMediumImage(friend.headPhoto));

            // Each bind installs a new click listener, so a recycled row reports the friend it now
            // shows.
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (listener != null) {
                        listener.onFriendSelected(friend);
                    }
                }
            });
        }
    }

    public interface OnFriendClickListener {
        void onFriendSelected(FriendBean friend);
    }
}
