/*
 * Shows a RecyclerView list of DBLocalAssist entries and picks each row's layout from the entry's
 * own type field. Join rows and group-photo rows get their own holders, and any other type gets an
 * empty placeholder view. Both holders fill a missing avatar and nickname through the shared
 * bindAvatar, which writes the looked-up values back into the entry so later binds reuse them.
 * Taps on the avatar, the add-friend area, the more button and the photo go to an optional
 * AssistListener. Each handler checks for a null listener, so the adapter works before setListener
 * is called.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.wowo.recommend.R;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.assist.DBLocalAssist;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo;

import java.util.List;

public class AssistAdapter extends BaseListAdapter<DBLocalAssist> {
    /**
     * These values are compared against DBLocalAssist.type. The matching value is also passed back
     * in onItemActionClick, so the listener knows which kind of row was tapped.
     */
    public static final int TYPE_JOIN = 2;
    public static final int TYPE_GPHOTO = 3;
    /**
     * Returned when getItemViewType finds no entry at the position. No layout is inflated for it,
     * so such rows get the empty placeholder holder.
     */
    private static final int TYPE_DEFAULT = 4;
    private Context context;
    private AssistListener listener;

    public interface AssistListener {
        void onItemActionClick(int type, DBLocalAssist assist);

        void onAddFriend(DBLocalAssist assist);

        void onUserClick(String wowoId);

        void onPhotoClick(String path);
    }

    public AssistAdapter(Context context) {
        this.context = context;
    }

    public void setListener(AssistListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // When ValueUtils.getItem gives null for the position, the code returns TYPE_DEFAULT
        // instead of reading type from the list.
        if (ValueUtils.getItem(items, position) != null) {
            return items.get(position).type;
        }
        return TYPE_DEFAULT;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_JOIN) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_local_assist_join, parent, false);
            return new JoinHolder(view);
        } else if (viewType == TYPE_GPHOTO) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_local_assist_gphoto, parent, false);
            return new GphotoHolder(view);
        }
        // Types other than TYPE_JOIN and TYPE_GPHOTO, including TYPE_DEFAULT, get a bare View with
        // nothing to bind. onBindViewHolder leaves such holders alone because they match neither
        // instanceof check.
        View view = new View(context);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof JoinHolder) {
            ((JoinHolder) holder).bind(ValueUtils.getItem(items, position));
        } else if (holder instanceof GphotoHolder) {
            ((GphotoHolder) holder).bind(ValueUtils.getItem(items, position));
        }
    }


    private class JoinHolder extends RecyclerView.ViewHolder {
        private ImageView moreView;
        private TextView titleView;
        private ImageView imageView;
        private ImageView avatarView;
        private TextView addFriendView;
        private RelativeLayout addFriendLayout;
        private View addFriendIcon;

        private JoinHolder(View itemView) {
            super(itemView);
            moreView = DisplayUtils.findViewById(itemView, R.id.more);
            titleView = DisplayUtils.findViewById(itemView, R.id.title);
            imageView = DisplayUtils.findViewById(itemView, R.id.image);
            avatarView = DisplayUtils.findViewById(itemView, R.id.avatar);
            addFriendView = DisplayUtils.findViewById(itemView, R.id.add_friend);
            addFriendLayout = DisplayUtils.findViewById(itemView, R.id.add_friend_layout);
            addFriendIcon = DisplayUtils.findViewById(itemView, R.id.left_add_friend_icon);
        }

        /**
         * bindAvatar runs before the title is set because it may fill assist.nickname from the
         * user store, and the title must show that value. Passing imageView makes the avatar
         * picture fill the large image slot too. The add-friend text and icon are reset on each
         * bind because holders are recycled.
         */
        private void bind(final DBLocalAssist assist) {
            if (assist == null) {
                return;
            }
            bindAvatar(avatarView, imageView, assist);
            addFriendView.setText("加好友");
            addFriendIcon.setVisibility(View.VISIBLE);
            titleView.setText(assist.nickname);
            addFriendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onAddFriend(assist);
                    }
                    // The label and icon change only in the views, and nothing on assist records
                    // the tap. The next bind of this row therefore shows the add-friend state
                    // again.
                    addFriendView.setText("已添加");
                    addFriendIcon.setVisibility(View.GONE);
                }
            });

            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onItemActionClick(TYPE_JOIN, assist);
                    }
                }
            });
        }
    }


    /**
     * Holds TYPE_GPHOTO rows. It has the same avatar, title and add-friend handling as JoinHolder,
     * but its large image shows the entry's photo path instead of the avatar.
     */
    private class GphotoHolder extends RecyclerView.ViewHolder {
        private ImageView moreView;
        private TextView titleView;
        private ImageView avatarView;
        private TextView addFriendView;
        private RelativeLayout addFriendLayout;
        private ImageView imageView;
        private View addFriendIcon;

        private GphotoHolder(View itemView) {
            super(itemView);
            moreView = DisplayUtils.findViewById(itemView, R.id.more);
            titleView = DisplayUtils.findViewById(itemView, R.id.title);
            avatarView = DisplayUtils.findViewById(itemView, R.id.avatar);
            imageView = DisplayUtils.findViewById(itemView, R.id.image);
            addFriendView = DisplayUtils.findViewById(itemView, R.id.add_friend);
            addFriendLayout = DisplayUtils.findViewById(itemView, R.id.add_friend_layout);
            addFriendIcon = DisplayUtils.findViewById(itemView, R.id.left_add_friend_icon);
        }

        private void bind(final DBLocalAssist assist) {
            // Passing null for imageView stops bindAvatar from loading the avatar into the photo
            // slot, which is filled from assist.path further down.
            bindAvatar(avatarView, null, assist);
            addFriendView.setText("加好友");
            addFriendIcon.setVisibility(View.VISIBLE);
            titleView.setText(assist.nickname);
            addFriendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onAddFriend(assist);
                    }
                    addFriendView.setText("已添加");
                    addFriendIcon.setVisibility(View.GONE);
                }
            });


            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onItemActionClick(TYPE_GPHOTO, assist);
                    }
                }
            });


            // Fall back to the first face image when no photo path is stored
            if (TextUtils.isEmpty(assist.path)) {
                List<FaceNode> faceNodes = FaceManager.getInstance().findFaceNodes(ValueUtils.toList(assist.imageIds));
                if (!ValueUtils.isEmpty(faceNodes)) {
                    // The face path is stored into assist.path, so later binds of this entry skip
                    // the FaceManager lookup. When no face node is found, the path stays empty and
                    // the lookup runs again on the next bind.
                    assist.path = faceNodes.get(0).getPath();
                }
            }

            ImageLoader.loadUrl(context, imageView, assist.path);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The path is read at tap time, so a path filled in by the face fallback is
                    // used. An empty path sends no event.
                    if (listener != null && !TextUtils.isEmpty(assist.path)) {
                        listener.onPhotoClick(assist.path);
                    }
                }
            });
        }
    }

    /**
     * Fills the avatar, friend flag and nickname from UserInfoStore only when assist.avatar is
     * empty, and writes them into the shared list entry. Once a non-empty headPhoto is stored,
     * later binds skip the lookup. When no record is found, the fields keep their old values. When
     * imageView is null, only avatarView is loaded.
     */
    private void bindAvatar(ImageView avatarView, ImageView imageView, final DBLocalAssist assist) {
        if (TextUtils.isEmpty(assist.avatar)) {
            DBUserInfo userInfo = new UserInfoStore().findUserInfo(assist.wowoId);
            if (userInfo != null) {
                assist.avatar = userInfo.headPhoto;
                assist.isMyFriend = userInfo.friend;
                assist.nickname = userInfo.nickName;
            }
        }
        // The avatar tap reports only the entry's wowoId, not the entry itself.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onUserClick(assist.wowoId);
                }
            }
        });
        ImageLoader.loadUrl(context, avatarView, WowoUtils.toSmallImageUrl(assist.avatar));
        if (imageView != null) {
            ImageLoader.loadUrl(context, imageView, WowoUtils.toSmallImageUrl(assist.avatar));
        }
    }

}
