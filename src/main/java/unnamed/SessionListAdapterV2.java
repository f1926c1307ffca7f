package unnamed;

import android.content.Context;
import android.support.v7.recyclerview.extensions.ListAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.wwutil.DateUtil;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.wowochat.R;

import java.util.Date;

/**
 * The session list: the story strip (type 6), the notifications entry (type 3), the contacts
 * prompts (types 7, 8, 9) and one row per conversation (others; type 5 is the album assistant).
 */
public class SessionListAdapterV2 extends ListAdapter<IMSession, RecyclerView.ViewHolder> {

    private static final int VIEW_STORY = 6;
    private static final int VIEW_NOTIFY = 3;
    private static final int VIEW_PROMPT = 7;
    private static final int VIEW_SESSION = 0;

    public interface Listener {
        /** A contacts prompt was tapped; action is its type, 7, 8 or 9. */
        void onMenuAction(int action);

        /** The note button of a conversation row. */
        void onItemSelected(IMSession session, int position);

        /** A long press on a conversation row. */
        void onItemDelete(IMSession session, int position);

        /** A conversation row (isProfile false) or its avatar (isProfile true). */
        void onClick(boolean isProfile, IMSession session, int position);

        /** The notifications entry. */
        void onItemLongClick(IMSession session);
    }

    private final Context context;
    private Listener selectedListener;
    private OnStoryClickListener storyClickListener;

    public SessionListAdapterV2(Context context) {
        super(new SessionDiffCallback());
        this.context = context;
    }

    public Listener getSelectedListener() {
        return selectedListener;
    }

    public void setSelectedListener(Listener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public OnStoryClickListener getStoryClickListener() {
        return storyClickListener;
    }

    public void setStoryClickListener(OnStoryClickListener storyClickListener) {
        this.storyClickListener = storyClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        switch (getItem(position).type) {
            case 6:
                return VIEW_STORY;
            case 3:
                return VIEW_NOTIFY;
            case 7:
            case 8:
            case 9:
                return VIEW_PROMPT;
            default:
                return VIEW_SESSION;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case VIEW_STORY:
                return new StoryListHolder(inflater.inflate(R.layout.layout_session_story_item, parent, false),
                        new StoryClickRelay(), context);
            case VIEW_NOTIFY:
                return new NotifyHolder(inflater.inflate(R.layout.layout_session_notifacation_item, parent, false));
            case VIEW_PROMPT:
                return new PromptHolder(inflater.inflate(R.layout.layout_session_contacts_item, parent, false));
            default:
                return new SessionHolder(inflater.inflate(R.layout.layout_session_user_message_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IMSession session = getItem(position);
        if (holder instanceof StoryListHolder) {
            ((StoryListHolder) holder).setData(session, position);
        } else if (holder instanceof NotifyHolder) {
            ((NotifyHolder) holder).bind(session);
        } else if (holder instanceof PromptHolder) {
            ((PromptHolder) holder).bind(session);
        } else {
            ((SessionHolder) holder).bind(session, position);
        }
    }

    /** The strip is made once per holder, so clicks go to whatever listener is set now. */
    private class StoryClickRelay implements OnStoryClickListener {
        @Override
        public void onClick(com.lanrerix.basedataobjectbox.story.StoryItem item, int position) {
            if (storyClickListener != null) storyClickListener.onClick(item, position);
        }

        @Override
        public void onDoubleClick(com.lanrerix.basedataobjectbox.story.StoryItem item, int position) {
            if (storyClickListener != null) storyClickListener.onDoubleClick(item, position);
        }

        @Override
        public void onLongClick(com.lanrerix.basedataobjectbox.story.StoryItem item, int position) {
            if (storyClickListener != null) storyClickListener.onLongClick(item, position);
        }

        @Override
        public void onMoreClick() {
            if (storyClickListener != null) storyClickListener.onMoreClick();
        }
    }

    private class NotifyHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView subText;
        private final View redDot;

        NotifyHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.notifacation_title);
            subText = (TextView) v.findViewById(R.id.notifacation_sub_title);
            redDot = v.findViewById(R.id.red_dot);
        }

        void bind(final IMSession session) {
            titleText.setText(session.unreadCount > 0 ? "通知(" + session.unreadCount + ")" : "通知");
            subText.setText(session.unreadCount > 0 ? session.latestMessage : "暂无新消息");
            redDot.setVisibility(session.unreadCount > 0 ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (selectedListener != null) selectedListener.onItemLongClick(session);
                }
            });
        }
    }

    private class PromptHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;

        PromptHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.contacts_prompt_title);
        }

        void bind(final IMSession session) {
            // 7: no contacts permission, 8: permission held but matching off, 9: matching on.
            if (session.type == 7) {
                titleText.setText("允许读取通讯录，发现通讯录好友");
            } else if (session.type == 8) {
                titleText.setText("开启通讯录匹配，发现通讯录好友");
            } else {
                titleText.setText("查看通讯录好友");
            }
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (selectedListener != null) selectedListener.onMenuAction(session.type);
                }
            });
        }
    }

    private class SessionHolder extends RecyclerView.ViewHolder {
        private final ImageView avatar;
        private final TextView userName;
        private final TextView subText;
        private final TextView bubble;
        private final View btnTag;
        private final ImageView ivError;
        private final ProgressBar progressBar;

        SessionHolder(View v) {
            super(v);
            avatar = (ImageView) v.findViewById(R.id.avator_icon);
            userName = (TextView) v.findViewById(R.id.user_nickname);
            subText = (TextView) v.findViewById(R.id.user_last_message);
            bubble = (TextView) v.findViewById(R.id.item_bubble);
            btnTag = v.findViewById(R.id.item_state);
            ivError = (ImageView) v.findViewById(R.id.item_message_error_image);
            progressBar = (ProgressBar) v.findViewById(R.id.item_message_progress);
        }

        void bind(final IMSession session, final int position) {
            if (session.type == 5) {
                avatar.setImageResource(R.drawable.icon_local_assist);
            } else {
                ImageLoader.loadUrl(context, avatar, WowoKit.getHeadPhoto(session.avatorUrl));
            }
            userName.setText(session.sessionTitle);
            bubble.setText(String.valueOf(session.unreadCount));
            bubble.setVisibility(session.unreadCount == 0 ? View.GONE : View.VISIBLE);
            btnTag.setVisibility(session.status == 0 ? View.GONE : View.VISIBLE);
            String time = DateUtil.getTimeLineString(new Date(session.timeStamp));
            if (TextUtils.isEmpty(session.latestMessage)) {
                subText.setText("");
            } else if (TextUtils.isEmpty(time)) {
                subText.setText(session.latestMessage);
            } else {
                subText.setText(time + " · " + session.latestMessage);
            }
            // 4: 发送失败, 1: 发送中
            ivError.setVisibility(session.latestMessageStatus == 4 ? View.VISIBLE : View.GONE);
            progressBar.setVisibility(session.latestMessageStatus == 1 ? View.VISIBLE : View.GONE);

            btnTag.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    int pos = SessionHolder.this.getAdapterPosition();
                    if (selectedListener != null && pos != RecyclerView.NO_POSITION) selectedListener.onItemSelected(session, pos);
                }
            });
            avatar.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    int pos = SessionHolder.this.getAdapterPosition();
                    if (selectedListener != null && pos != RecyclerView.NO_POSITION) selectedListener.onClick(true, session, pos);
                }
            });
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    int pos = SessionHolder.this.getAdapterPosition();
                    if (selectedListener != null && pos != RecyclerView.NO_POSITION) selectedListener.onClick(false, session, pos);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = SessionHolder.this.getAdapterPosition();
                    if (selectedListener != null && pos != RecyclerView.NO_POSITION) selectedListener.onItemDelete(session, pos);
                    return true;
                }
            });
        }
    }
}
