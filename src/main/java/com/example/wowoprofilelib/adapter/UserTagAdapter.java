/*
 * Renders a user's TagBean list as colored cards. Each card shows the writer's avatar, a content
 * line prefixed by a shortened nickname, the like count and an optional tips message. The card
 * background depends on position and the haveHeader flag: with a header, position 0 gets its own
 * color and later rows shift one step back along sColorArr. haveHeader can be set through
 * hasHeader() or switched on during binding when the first item has a non-zero show type, and
 * binding never switches it back off. Card taps, avatar taps and long presses go to
 * OnCellClickListener as like, avatar and share events.
 */
package com.example.wowoprofilelib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wowoprofilelib.R;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.gui.adapter.BaseRecyclerAdapter;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.UIUtils;

public class UserTagAdapter extends BaseRecyclerAdapter<TagBean> {
    /**
     * Palette for non-header cards, indexed by position; positions past the end all reuse the last
     * of the seven colors.
     */
    private static int[] sColorArr = new int[]{
            Color.parseColor("#ffff4b60"),
            Color.parseColor("#ffff6f4b"),
            Color.parseColor("#ffff954b"),
            Color.parseColor("#ffffb440"),
            Color.parseColor("#ffffd600"),
            Color.parseColor("#ffcde700"),
            Color.parseColor("#ffa1f075"),
    };
    private Context context;
    private OnCellClickListener mOnCellClickListener;
    /**
     * Adapter-wide flag shared by every holder; setData reads it to choose each card's color and
     * may set it to true.
     */
    private boolean haveHeader;

    public UserTagAdapter(Context context) {
        this.context = context;
    }

    public void hasHeader(boolean haveHeader) {
        this.haveHeader = haveHeader;
    }

    public void setOnCellClickListener(OnCellClickListener l) {
        this.mOnCellClickListener = l;
    }

    /**
     * onLike receives the like count view so the host can update the shown count or dimming
     * directly.
     */
    public interface OnCellClickListener {
        void onAvatarClick(TagBean tagBean);

        void onLike(TagBean tagBean, TextView likeView);

        void onShare(TagBean tagBean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.wowo_tag_mine_item, parent, false);

        return new TagItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TagItemHolder) {
            ((TagItemHolder) holder).setData(BaseTypeUtils.getElementFromList(mDatas, position), position);
        }
    }

    private class TagItemHolder extends RecyclerView.ViewHolder {
        private CircleImageView mAvatar;
        private TextView mLike;
        private TextView mTagTips;
        private TextView mSignature;
        private View view;
        private View likeLayout;
        private ImageView likeImage;

        private TagItemHolder(View v) {
            super(v);
            mLike = (TextView) UIUtils.findView(v, R.id.like);
            view = UIUtils.findView(v, R.id.content);
            mTagTips = (TextView) UIUtils.findView(v, R.id.tips);
            mAvatar = (CircleImageView) UIUtils.findView(v, R.id.avatar);
            likeLayout = UIUtils.findView(v, R.id.tag_like);
            mSignature = (TextView) UIUtils.findView(v, R.id.signature);
            likeImage = (ImageView) UIUtils.findView(v ,R.id.like_image);

        }

        private void setData(final TagBean bean, int position) {
            // For a null bean, text, alpha and listeners are reset so stale content and clicks do
            // not carry over from a recycled holder. The background color and avatar image are
            // left as they were.
            if (bean == null) {
                mTagTips.setVisibility(View.GONE);
                mSignature.setText("");
                mLike.setText("");
                mLike.setAlpha(1f);
                likeImage.setAlpha(1f);
                mAvatar.setOnClickListener(null);
                view.setOnClickListener(null);
                view.setOnLongClickListener(null);
                return;
            }

            // Sets the adapter-wide flag from the first item, which changes the colors of every
            // card bound after it.
            if (position == 0 && bean.getShowType() != 0) {
                haveHeader = true;
            }

            // Only the first card's content view is stored as the itemView tag; other positions
            // clear it so a recycled holder does not keep it.
            if (position == 0) {
                itemView.setTag(view);
            } else {
                itemView.setTag(null);
            }

            // mutate() gives this view its own drawable state, so setColor does not recolor other
            // cards that share the same background. The cast requires the content layout's
            // background to be a GradientDrawable.
            GradientDrawable background = (GradientDrawable) view.getBackground().mutate();

            // Examples: with a header, position 3 uses sColorArr[2]; without one it uses
            // sColorArr[3]; position 9 without a header is clamped to index 6.
            if (haveHeader && position == 0) {
                background.setColor(Color.parseColor("#ff70e2e6"));
            } else if (position != 0 && haveHeader) {
                int colorIndex = Math.min(sColorArr.length - 1, position - 1);
                background.setColor(sColorArr[colorIndex]);
            } else {
                int colorIndex = Math.min(sColorArr.length - 1, position);
                background.setColor(sColorArr[colorIndex]);
            }
            view.setBackground(background);

            mAvatar.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mOnCellClickListener != null) {
                        mOnCellClickListener.onAvatarClick(bean);
                    }
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnCellClickListener != null) {
                        mOnCellClickListener.onShare(bean);
                    }
                    // Returning true consumes the long press, so the card's click listener, which
                    // sends the like event, does not also fire.
                    return true;
                }
            });

            view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mOnCellClickListener != null) {
                        mOnCellClickListener.onLike(bean, mLike);
                    }
                }
            });
            // A zero count shows empty text instead of 0.
            if (bean.getLikeCount() != 0 ) {
                mLike.setText(String.valueOf(bean.getLikeCount()));
            } else {
                mLike.setText("");
            }
            // Tags the user already liked dim both the count and its icon to half opacity.
            mLike.setAlpha(bean.isLike ? 0.5f : 1f);
            likeImage.setAlpha(bean.isLike ? 0.5f : 1f);
            if (bean.getWriteUserInfo() != null && bean.getWriteUserInfo().base != null) {
                setNickName(mSignature, bean.getWriteUserInfo().base.getNickName(),bean.getContent());
                ImageLoadUtils.loadImage(context, mAvatar, bean.getWriteUserInfo().base.getPhotoUrl());
            }else {
                mAvatar.setImageDrawable(null);
                setNickName(mSignature, "",bean.getContent());
            }
            // Only showType 3 shows the tips message; any other type hides it.
            if (bean.getShowType() == 3) {
                mTagTips.setVisibility(View.VISIBLE);
                mTagTips.setText(bean.getShowMessage());
            } else {
                mTagTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prefixes content with the nickname. Names shorter than 7 characters are kept whole: a
     * five-letter name gives the name, two spaces, then content. Longer names keep their first
     * five characters followed by three dots. An empty nickname leaves content unstyled.
     */
    private void setNickName(TextView tv,String nickName,String content){
        tv.requestLayout();
        if (TextUtils.isEmpty(nickName)) {
            tv.setText(content);
        } else {
            String ret;
            int start;
            if (nickName.length() < 7) {
                ret = nickName + "  " + content;
                start = nickName.length();
            } else {
                String prefix = nickName.substring(0, 5);
                ret = prefix + "...  " + content;
                start = 5;
            }
            SpannableString spanString = new SpannableString(ret);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#b2ffffff"));
            // The color span covers only the name or its five-character prefix, not the dots,
            // spaces or content.
            spanString.setSpan(span, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spanString);
        }
    }
}
