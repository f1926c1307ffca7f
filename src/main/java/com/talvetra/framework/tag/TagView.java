/*
 * Shows one TagBean as the writer's avatar plus a truncated text bubble, using a separate layout
 * when mine is set at construction. bindItem sizes the avatar and text by list position,
 * alternates gravity, loads the avatar and shows optional tip text. When clickable, a tap posts a
 * TextEvent carrying the writer's wowoId. When animation and clicking are both enabled, the first
 * layout pass plays a one-time pop-in. getTag returns the bound bean instead of View's own tag
 * store, and getId and setId use a private field.
 */
package com.talvetra.framework.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetra.framework.R;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;

import unnamed.EventPublisher;
import unnamed.TextEvent;

public class TagView extends BaseTagView<TagBean> {

    /**
     * Text sizes indexed by capped position. setTextSize with a bare number uses sp, so position 0
     * gets 25 sp and position 4 gets 10 sp.
     */
    private static final int[] TEXT_SIZES = {25, 21, 18, 14, 10};

    /**
     * Pixel sizes computed once, when the class is loaded, from 42 dp down to 18 dp in 6 dp steps.
     */
    private static final int[] AVATAR_SIZES = {
            DisplayUtils.dipToPxTruncated(42),
            DisplayUtils.dipToPxTruncated(36),
            DisplayUtils.dipToPxTruncated(30),
            DisplayUtils.dipToPxTruncated(24),
            DisplayUtils.dipToPxTruncated(18)
    };

    private CircleImageView avatarView;

    private TextView signatureView;

    private Context context;

    private View rootView;

    private TagBean tagBean;

    private boolean mine;

    /**
     * Set on the first qualifying layout so the pop-in never replays, even after the view is
     * rebound.
     */
    private boolean animated;

    private boolean clickable = true;

    private boolean animationEnabled;

    private TextView tipsView;

    private int tagId;

    @Override
    public int getId() {
        return tagId;
    }

    @Override
    public void setId(int tagId) {
        this.tagId = tagId;
    }

    @Override
    public TagBean getTag() {
        return tagBean;
    }

    public TagView(Context context, boolean mine, boolean animationEnabled, boolean clickable) {
        super(context);
        this.context = context;
        this.mine = mine;
        this.animated = false;
        this.clickable = clickable;
        this.animationEnabled = animationEnabled;

        // Lets the bubble draw outside this view's bounds while it is scaled, rotated and
        // overshooting.
        setClipChildren(false);
        setClipToPadding(false);

        initView();
    }

    public TagView(Context context) {
        this(context, false, false, true);
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(mine ? R.layout.layout_mine_tag : R.layout.layout_normal_tag, this, true);
        avatarView = DisplayUtils.findViewById(rootView, R.id.avatar);
        signatureView = DisplayUtils.findViewById(rootView, R.id.signature);
        tipsView = DisplayUtils.findViewById(rootView, R.id.tips);

        if (clickable) {
            setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The event is posted only when the tag has a writer with base info.
                    if (tagBean != null && tagBean.getWriteUserInfo() != null && tagBean.getWriteUserInfo().base != null) {
                        EventPublisher.post(new TextEvent(tagBean.getWriteUserInfo().base.wowoId));
                    }
                }
            });
        }
    }

    @Override
    public void bindItem(TagBean tag, int index) {
        // Positions past 4 reuse the smallest size; for example, position 7 becomes 4, giving an
        // 18 dp avatar and 10 sp text.
        index = Math.min(index, 4);
        this.tagBean = tag;

        // A null tag hides the view and skips all binding.
        setVisibility(tagBean == null ? GONE : VISIBLE);

        if (tagBean == null) {
            return;
        }

        // Even positions align to START and odd positions to END; for example, position 3 aligns
        // to END.
        setGravity(index % 2 == 0 ? Gravity.START : Gravity.END);

        // The cast assumes the avatar's parent in the inflated layout is a RelativeLayout.
        LayoutParams params = (LayoutParams) avatarView.getLayoutParams();
        params.width = AVATAR_SIZES[index];
        params.height = AVATAR_SIZES[index];
        avatarView.setLayoutParams(params);

        if (tagBean.getWriteUserInfo() != null && tagBean.getWriteUserInfo().base != null) {
            ImageLoader.loadUrl(context, avatarView, WowoUtils.toSmallImageUrl(tagBean.getWriteUserInfo().base.getHeadPhoto()));
        }
        signatureView.setText(ValueUtils.truncateToWeight(tag.getContent(), 10));
        signatureView.setTextSize(TEXT_SIZES[index]);

        // Layouts that contain a tips view use a fixed 22 sp text size, overriding the
        // per-position size set just above.
        if (tipsView != null) {
            signatureView.setTextSize(22);
            if (!TextUtils.isEmpty(tag.getShowMessage())) {
                tipsView.setText(tag.getShowMessage());
                tipsView.setVisibility(VISIBLE);
            } else {
                tipsView.setVisibility(GONE);
            }
        }
        if (!mine) {
            // The left padding clears the avatar: 1.25 times its size plus 8 dp. At density 3,
            // position 0 gives 126*5/4 = 157 plus 24, so 181 px, and a height of 126 + 24 = 150
            // px.
            signatureView.setPadding(AVATAR_SIZES[index] * 5 / 4 + DisplayUtils.dipToPxTruncated(8), DisplayUtils.dipToPxTruncated(4), DisplayUtils.dipToPxTruncated(8), DisplayUtils.dipToPxTruncated(4));
            signatureView.setHeight(AVATAR_SIZES[index] + DisplayUtils.dipToPxTruncated(8));
            signatureView.setBackgroundResource(R.drawable.shape_tag_bg);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Plays only when both animationEnabled and clickable are true.
        if (!animationEnabled || !clickable) {
            return;
        }

        if (animated) {
            return;
        }
        animated = true;

        // Starts at the top-left pivot, rotated -20 degrees and at 30% scale, then springs to
        // upright full size over 200 ms with overshoot.
        if (!mine) {
            signatureView.setPivotX(0);
            signatureView.setPivotY(0);
            signatureView.setRotation(-20);
            signatureView.setScaleX(0.3f);
            signatureView.setScaleY(0.3f);

            signatureView.animate()
                    .setInterpolator(new OvershootInterpolator())
                    .setDuration(200)
                    .rotation(0)
                    .scaleX(1f)
                    .scaleY(1f);
        } else {
            // The mine variant animates its mine_tag_layout container instead, so that id must
            // exist in the mine layout.
            RelativeLayout mineTagLayout = DisplayUtils.findViewById(rootView, R.id.mine_tag_layout);
            mineTagLayout.setPivotX(0);
            mineTagLayout.setPivotY(0);
            mineTagLayout.setRotation(-20);
            mineTagLayout.setScaleX(0.3f);
            mineTagLayout.setScaleY(0.3f);

            mineTagLayout.animate()
                    .setInterpolator(new OvershootInterpolator())
                    .setDuration(200)
                    .rotation(0)
                    .scaleX(1f)
                    .scaleY(1f);
        }
    }
}
