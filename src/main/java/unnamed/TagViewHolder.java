/*
 * Row holder for one tag: a coloured card with the writer's name and content, an avatar, a like
 * count and a list of replies. bindTag drives everything. It picks the card colour from the
 * position, wires clicks to the OnTagItemListener, and shows like controls in MODE_LIKE or a
 * remove button in MODE_REPLY. It also syncs reply views with the tag's comments, reusing, adding
 * or removing child views inside a lazily inflated ViewStub. setMode, setShowRemove and
 * setListener should be called before bindTag, since it reads them.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wowoprofilelib.R;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.CommentBean;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.framework.view.animviews.BaseClickAnimator;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.talvetra.wwutil.ViewStubUtils;
import com.talvetra.wwutil.ViewUtil;

import java.util.List;

public class TagViewHolder extends RecyclerView.ViewHolder {

    public static final int MODE_LIKE = 1;
    public static final int MODE_REPLY = 2;
    /**
     * Read only in MODE_REPLY, where it decides whether the remove button shows.
     */
    private boolean showRemove;
    private View contentView;
    private TextView likeText;
    private TextView tipsText;
    private ViewStub spareStub;
    private ViewStub replyStub;
    /**
     * Stays null until the reply stub is inflated, and is used only after that.
     */
    private View replyRoot;
    private LinearLayout replyContainer;
    private LayoutInflater inflater;
    private CircleImageView avatarView;
    private TextView signatureText;
    private View likeTagView;
    /**
     * Bottom margin, in pixels, given to every reply view.
     */
    private int replySpacing = DisplayUtils.dipToPxTruncated(15);
    /**
     * Chooses between like controls and the remove button, and enables click animations only in
     * MODE_LIKE.
     */
    private int mode = MODE_LIKE;

    // views for remove mode
    private View removeLayout;
    private View removeButton;
    private OnTagItemListener listener;

    public void setMode(int mode) {
        this.mode = mode;
    }

    private ImageView likeImageView;

    public TagViewHolder(View itemView) {
        super(itemView);

        inflater = LayoutInflater.from(itemView.getContext());
        likeText = DisplayUtils.findViewById(itemView, R.id.like);
        contentView = DisplayUtils.findViewById(itemView, R.id.content);
        tipsText = DisplayUtils.findViewById(itemView, R.id.tips);
        avatarView = DisplayUtils.findViewById(itemView, R.id.avatar);
        likeTagView = DisplayUtils.findViewById(itemView, R.id.tag_like);
        signatureText = DisplayUtils.findViewById(itemView, R.id.signature);
        likeImageView = DisplayUtils.findViewById(itemView, R.id.like_image);
        replyStub = DisplayUtils.findViewById(itemView, R.id.stub_reply);
        removeLayout = DisplayUtils.findViewById(itemView, R.id.remove_layout);
        removeButton = DisplayUtils.findViewById(itemView, R.id.remove);
    }

    public void setShowRemove(boolean showRemove) {
        this.showRemove = showRemove;
    }

    public void setListener(OnTagItemListener listener) {
        this.listener = listener;
    }

    /**
     * Card colours indexed by position; positions past the end reuse the last entry.
     */
    private static int[] BG_COLORS = new int[]{
            0xFF9E4EFF,
            0xFFFB549E,
            0xFFFFCC33,
            0xFF70E2E6,
    };

    public void bindTag(final TagBean bean, int position, boolean isFirst) {
        if (bean != null) {
            if (position == 0) {
                // Only the row at position 0 carries its content view as tag. Other rows clear it,
                // so a recycled view does not keep it.
                itemView.setTag(contentView);
            } else {
                itemView.setTag(null);
            }

            // mutate() gives this view its own drawable state, so setting the colour does not
            // recolour other cards sharing the same background.
            GradientDrawable drawable = (GradientDrawable) contentView.getBackground().mutate();
            // With isFirst, position 0 takes the last colour and the others shift back by one, so
            // position 2 gets index 1. Without it, position 2 gets index 2. Any position of 3 or
            // more (4 or more with isFirst) gets index 3.
            if (isFirst) {
                if (position == 0) {
                    drawable.setColor(BG_COLORS[BG_COLORS.length - 1]);
                } else {
                    int index = Math.min(BG_COLORS.length - 1, position - 1);
                    int color = BG_COLORS[index];
                    drawable.setColor(color);
                }
            } else {
                int index = Math.min(BG_COLORS.length - 1, position);
                drawable.setColor(BG_COLORS[index]);
            }
            contentView.setBackground(drawable);
            bindClickActions(bean);

            switch (mode) {
                case MODE_LIKE:
                    likeTagView.setVisibility(View.VISIBLE);
                    // A zero count shows blank text instead of "0".
                    if (bean.getLikeCount() != 0) {
                        likeText.setText(String.valueOf(bean.getLikeCount()));
                    } else {
                        likeText.setText("");
                    }

                    // Tags the user already liked are drawn at half opacity.
                    likeText.setAlpha(bean.isLike ? 0.5f : 1f);
                    likeImageView.setAlpha(bean.isLike ? 0.5f : 1f);
                    break;
                case MODE_REPLY:
                    likeTagView.setVisibility(View.GONE);
                    // Only MODE_REPLY touches the remove controls; MODE_LIKE leaves them as the
                    // layout set them.
                    bindRemoveAction(bean, position);
                    break;
            }

            // Without writer info, the content shows with no name or prefix, and the avatar is not
            // reloaded.
            if (bean.getWriteUserInfo() != null && bean.getWriteUserInfo().base != null) {
                setNameText(signatureText, bean.getWriteUserInfo().base.getUserType(),
                        bean.getWriteUserInfo().base.getNickName(), bean.getContent());
                ImageLoader.loadUrl(itemView.getContext(), avatarView, bean.getWriteUserInfo().base.getPhotoUrl());
            } else {
                setNameText(signatureText, 0, "", bean.getContent());
            }

            // Show type 3 reveals the tip text, and any other value hides it.
            if (bean.getShowType() == 3) {
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(bean.getShowMessage());
            } else {
                tipsText.setVisibility(View.GONE);
            }
        } else {
            // A null tag clears text and click handlers, so a recycled row does not act for the
            // previous tag.
            tipsText.setVisibility(View.GONE);
            signatureText.setText("");
            avatarView.setOnClickListener(null);
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
            likeTagView.setOnClickListener(null);
        }

        // A null tag yields null replies, which either skips inflation or removes every existing
        // reply view.
        List<CommentBean> replies = null;
        if (bean != null) {
            replies = bean.comments;
        }
        bindReplies(replies);
    }

    private void bindClickActions(final TagBean tag) {
        // One listener serves the content, avatar and like views and branches on which view was
        // clicked.
        View.OnClickListener profileClickListener = new BaseClickAnimator() {
            @Override
            public void onViewClicked(View v) {
                if (v == avatarView) {
                    WowoUserBean writeUserInfo = tag.getWriteUserInfo();
                    if (writeUserInfo == null) {
                        return;
                    }

                    UserBaseBean base = writeUserInfo.base;
                    // User type 3 does not open a profile; the same type gets the name prefix in
                    // setNameText.
                    if (base == null || base.userType == 3) {
                        return;
                    }

                    if (listener != null) {
                        listener.onUserClick(base.getWowoId());
                    }
                } else if (v == contentView) {
                    if (listener != null) {
                        listener.onTagClick(tag);
                    }
                } else if (v == likeTagView) {
                    if (listener != null) {
                        listener.onTagLikeClick(tag, likeText);
                    }
                }

            }

            @Override
            public boolean isAnimationEnabled() {
                return mode == MODE_LIKE;
            }
        };

        contentView.setOnClickListener(profileClickListener);
        avatarView.setOnClickListener(profileClickListener);
        likeTagView.setOnClickListener(profileClickListener);

        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onTagLongClick(tag);
                }
                // Returning true consumes the long press, so it does not also trigger a click.
                return true;
            }
        });
    }

    private void bindRemoveAction(final TagBean bean, final int position) {
        if (showRemove) {
            removeLayout.setVisibility(View.VISIBLE);
            // Captures the bean and position from this bind, and a later bind replaces the
            // listener.
            removeButton.setOnClickListener(new BaseClickAnimator() {
                @Override
                public void onViewClicked(View v) {
                    if (listener != null) {
                        listener.onTagRemoveClick(bean, position);
                    }
                }
            });
        } else {
            removeLayout.setVisibility(View.GONE);
            removeButton.setOnClickListener(null);
        }
    }

    private void setNameText(TextView nameText, int userType, String nickName, String content) {
        nameText.requestLayout();
        // Without a nickname, only the content is shown, with no colour span.
        if (TextUtils.isEmpty(nickName)) {
            nameText.setText(content);
            return;
        }

        String content1;
        int colorRangeStart = 0;
        int colorRangeEnd;

        String nameColorPrefix;
        // User type 3 gets a fixed prefix before the name, and colorRangeStart moves the name's
        // end past it.
        if (userType == 3) {
            nameColorPrefix = "(微信用户)";
            colorRangeStart = nameColorPrefix.length();
        } else {
            nameColorPrefix = "";
        }

        // Names of up to 6 characters show whole, and longer ones keep 5 and add "...". For
        // "abcdefgh" the text becomes "abcde...", two spaces, then the content, coloured through
        // the fifth name character.
        if (nickName.length() < 7) {
            content1 = nameColorPrefix + nickName + "  " + content;
            colorRangeEnd = colorRangeStart + nickName.length();
        } else {
            content1 = nameColorPrefix + nickName.substring(0, 5) + "..." + "  " + content;
            colorRangeEnd = colorRangeStart + 5;
        }

        SpannableString spannableString = new SpannableString(content1);
        // The span starts at 0, so it colours the prefix too. It ends at the name's last shown
        // character, leaving the dots and content uncoloured.
        spannableString.setSpan(new ForegroundColorSpan(0xB2FFFFFF), 0, colorRangeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameText.setText(spannableString);
    }

    private void bindReplies(List<CommentBean> comments) {
        // An uninflated stub with no comments stays uninflated, so rows without replies never
        // create the reply layout.
        if (!ViewUtil.isInflated(replyStub)) {
            // is not inflated
            if (ValueUtils.isEmpty(comments)) {
                return;
            }

            // we need to inflate the stub
            replyRoot = ViewStubUtils.inflateViewStub(replyStub, R.id.reply_root);
            replyContainer = DisplayUtils.findViewById(replyRoot, R.id.reply_container);

            // bind all replies
            int length = comments.size();
            for (int i = 0; i < length; i++) {
                CommentBean item = comments.get(i);
                addReplyView(item);
            }
        } else {
            // is already inflated
            int replyCount;
            if (comments == null) {
                replyCount = 0;
            } else {
                replyCount = comments.size();
            }

            // Views and comments are matched one to one: extra comments get new views and extra
            // views are removed. So one loop serves both cases, the counts are swapped when views
            // are not fewer. replyCount then holds the larger number and replyViewCount the number
            // to keep.
            int replyViewCount = replyContainer.getChildCount();
            int index;
            if (replyViewCount < replyCount) {
                // need to add views
                index = 1;
            } else {
                index = 0;
                int temp = replyViewCount;
                replyViewCount = replyCount;
                replyCount = temp;
            }

            for (int i = 0; i < replyCount; i++) {
                if (i < replyViewCount) {
                    bindReplyAt(comments.get(i), i);
                } else {
                    if (index != 0) {
                        addReplyView(comments.get(i));
                    } else {
                        // drop the surplus views from the end, keeping the ones just bound
                        removeReplyAt(replyCount - 1 - (i - replyViewCount));
                    }
                }
            }

            // The reply area hides once no child views remain.
            if (replyContainer.getChildCount() <= 0) {
                replyRoot.setVisibility(View.GONE);
            } else {
                replyRoot.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addReplyView(CommentBean item) {
        // The view is inflated without a parent, so missing layout params fall back to full width
        // and wrapped height.
        View replyView = inflater.inflate(R.layout.stub_layout_reply_item, null);

        ViewGroup.LayoutParams paramsObject = replyView.getLayoutParams();

        ViewGroup.MarginLayoutParams params;
        if (paramsObject == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            params = (ViewGroup.MarginLayoutParams) paramsObject;
        }

        // Every reply, including the last, gets the same bottom spacing.
        params.bottomMargin = replySpacing;
        replyContainer.addView(replyView, params);

        bindReplyView(replyView, item);
    }

    private void removeReplyAt(int index) {
        View replyView = replyContainer.getChildAt(index);
        // An index outside the container returns null and is ignored.
        if (replyView != null) {
            replyContainer.removeView(replyView);
        }
    }

    private void bindReplyAt(CommentBean item, int index) {
        View replyView = replyContainer.getChildAt(index);
        bindReplyView(replyView, item);
    }

    private void bindReplyView(View replyView, final CommentBean item) {
        UserBaseBean userInfoA = item.writeUser == null ? null : item.writeUser.base;
        UserBaseBean userInfoB = item.responseUser == null ? null : item.responseUser.base;

        // If either user is missing, the view is left as it was and keeps its earlier content.
        if (userInfoA == null || userInfoB == null) {
            return;
        }

        final ImageView avatar = DisplayUtils.findViewById(replyView, R.id.reply_item_avatar);
        TextView content = DisplayUtils.findViewById(replyView, R.id.reply_item_content);
        final TextView likeView = DisplayUtils.findViewById(replyView, R.id.reply_item_like);

        ImageLoader.loadUrl(replyView.getContext(), avatar, userInfoA.getPhotoUrl());

        String nameA = userInfoA.nickName;
        String nameB = userInfoB.nickName;

        String highlight = nameA + "@" + nameB;
        String source = highlight + "  " + item.content;

        // The text begins with the highlight, so startIndex is 0 and the span covers only
        // "nameA@nameB".
        int startIndex = source.indexOf(highlight);
        int endIndex = startIndex + highlight.length();

        SpannableStringBuilder style = new SpannableStringBuilder(source);
        style.setSpan(new ForegroundColorSpan(0xB3323333), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(style);

        if (mode == MODE_LIKE) {
            likeView.setVisibility(View.VISIBLE);
            likeView.setAlpha(item.isLike ? 0.5f : 1f);
            // A count of 0 or less shows blank text.
            likeView.setText(item.likeCount > 0 ? item.likeCount + "" : "");
        } else {
            likeView.setVisibility(View.GONE);
        }

        BaseClickAnimator clickListener = new BaseClickAnimator() {
            @Override
            public boolean isAnimationEnabled() {
                return mode == MODE_LIKE;
            }

            @Override
            public void onViewClicked(View v) {
                // Like taps report the comment, and avatar taps report the writer's ID taken from
                // the comment itself.
                if (v == likeView) {
                    if (listener != null) {
                        listener.onCommentLikeClick(item);
                    }
                } else if (v == avatar) {
                    if (listener != null) {
                        listener.onUserClick(item.writeWowoId);
                    }
                }
            }
        };

        likeView.setOnClickListener(clickListener);
        avatar.setOnClickListener(clickListener);
        // Taps on the rest of the reply go to onCommentClick through NoDoubleClickListener,
        // separately from the like and avatar handler.
        replyView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(item);
                }
            }
        });
    }
}
