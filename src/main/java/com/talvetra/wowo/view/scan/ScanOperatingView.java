/*
 * Overlay that shows one scanned user's avatar with a row of action icons, two Lottie effects and
 * a scripted dismiss animation. setData binds a user and wires each icon to the listener with a
 * fixed click type. playDismissAnimation drives one reused ValueAnimator from 0 to 100 over 900
 * ms. Its value selects phases that fold away the icon row, slide and grow the avatar, shrink it,
 * then fade and fly it off. The end and cancel callbacks both hide the view and put the avatar's
 * scale, alpha, translation and margin back to rest, so the next setData starts from the resting
 * layout.
 */
package com.talvetra.wowo.view.scan;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.talvetra.framework.base.ViewClickListener;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.DisplayUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;

import com.talvetra.wwutil.app.AppContext;
import android.animation.AnimatorListenerAdapter;

public class ScanOperatingView extends FrameLayout {
    private CircleImageView userAvatar;
    private ImageView likeIcon;
    private ImageView addLabelIcon;
    private ImageView moreIcon;
    private RelativeLayout operationView;
    private LottieAnimationView baohuaAnimation;
    private LottieAnimationView musicAnimation;
    private ValueAnimator animator;
    private ImageView moodIcon;

    /**
     * Resting left margin of the avatar, set in initViews. The dismiss animation moves the margin
     * from this value to minLeftMargin.
     */
    private int baseLeftMargin;
    private int minLeftMargin = DisplayUtils.dpToPx(28.0f);
    /**
     * Unscaled avatar size in pixels. Dismiss-phase scale factors are ratios to it, for example
     * maxSize/minSize is about 97/30 ≈ 3.23.
     */
    private int minSize = DisplayUtils.dpToPx(30.0f);
    private int midSize = DisplayUtils.dpToPx(75.0f);
    private int maxSize = DisplayUtils.dpToPx(97.0f);
    private int travelDistance = DisplayUtils.dpToPx(200.0f);
    private OnOperatingClickListener clickListener;

    /**
     * The avatar's own params object. It is mutated and then passed back through setLayoutParams
     * so that each margin change triggers a new layout.
     */
    private RelativeLayout.LayoutParams avatarLayoutParams;

    public interface OnOperatingClickListener {
        /**
         * clickType is 0 for the avatar, 1 for likeIcon, 2 for addLabelIcon, 3 for moreIcon and 4
         * for moodIcon.
         */
        void onClick(WowoUserBean user, int clickType);
    }

    public ScanOperatingView(Context context) {
        this(context, null);
    }

    public ScanOperatingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanOperatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_scan_operating, this);
        userAvatar = DisplayUtils.findView(this, R.id.user_avator);
        likeIcon = DisplayUtils.findView(this, R.id.user_like);
        addLabelIcon = DisplayUtils.findView(this, R.id.user_add_lable);
        moreIcon = DisplayUtils.findView(this, R.id.show_more);
        moodIcon = DisplayUtils.findView(this, R.id.show_mood);
        operationView = DisplayUtils.findView(this, R.id.operation_view);
        baohuaAnimation = DisplayUtils.findView(this, R.id.baohua_lottie);
        musicAnimation = DisplayUtils.findView(this, R.id.music_lottie);
        // This cast requires the avatar's parent in the inflated layout to be a RelativeLayout.
        avatarLayoutParams = (RelativeLayout.LayoutParams) userAvatar.getLayoutParams();
        // Centres a 222dp-wide block and then adds 15dp. On a 360dp-wide screen this gives (360 −
        // 222)/2 + 15 = 84dp.
        baseLeftMargin = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(222.0f)) / 2 + DisplayUtils.dpToPx(15.0f);
        avatarLayoutParams.leftMargin = baseLeftMargin;
        userAvatar.setLayoutParams(avatarLayoutParams);
    }

    public void setOnScanOperatingViewClick(OnOperatingClickListener l) {
        this.clickListener = l;
    }

    public void setData(final WowoUserBean userBean) {
        // A null user or a missing base leaves the previous binding and its click listeners in
        // place.
        if (userBean == null || userBean.base == null) {
            return;
        }
        // The margin is put back to rest before binding, so the avatar always starts from its
        // resting spot.
        avatarLayoutParams.leftMargin = baseLeftMargin;
        userAvatar.setLayoutParams(avatarLayoutParams);
        ImageLoadUtils.loadImage(AppContext.getContext(), userAvatar, userBean.base.getPhotoUrl());

        // 是自己
        boolean isMe = TextUtils.equals(ObjectBoxUtils.getWowoId(), userBean.base.wowoId);
        // 是自己时隐藏喜欢按钮
        likeIcon.setVisibility(isMe ? View.GONE : View.VISIBLE);
        // 展示自己的心情
        moodIcon.setVisibility(isMe ? View.VISIBLE : View.GONE);
        // Each listener captures this userBean, so clicks report the user from the latest setData
        // call. clickListener is read at click time, so it can be set before or after binding.
        userAvatar.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(userBean, 0);
                }
            }
        });

        likeIcon.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(userBean, 1);
                }
            }
        });

        addLabelIcon.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(userBean, 2);
                }
            }
        });

        moreIcon.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(userBean, 3);
                }
            }
        });

        moodIcon.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(userBean, 4);
                }
            }
        });

    }

    public void startMusicAnimation() {
        // Returns early while playing, so repeated calls do not restart the effect from frame
        // zero.
        if (musicAnimation.isAnimating()) {
            return;
        }
        musicAnimation.setProgress(0);
        musicAnimation.setVisibility(VISIBLE);
        musicAnimation.playAnimation();
    }

    public void stopMusicAnimation() {
        musicAnimation.setVisibility(GONE);
        musicAnimation.cancelAnimation();
    }

    public void showOperationView() {
        operationView.setVisibility(VISIBLE);
    }

    public void playDismissAnimation(boolean animatable) {
        // The non-animated path hides the view at once and leaves the animator untouched, so a
        // dismiss that is already running keeps going and its callbacks still fire.
        if (!animatable) {
            setVisibility(GONE);
            return;
        }
        if (getVisibility() == GONE) return;
        // The animator is created lazily and reused across calls. A call made while it is running
        // is ignored.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 100f);
            animator.setDuration(900);
        }
        if (animator.isRunning()) {
            return;
        }
        operationView.setPivotX(0);
        // Handlers are cleared first because the same animator is reused. Without this, each
        // earlier call would leave another copy of every handler attached.
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                // Row phase: from 0 to 15 the row shrinks toward its left edge (pivot 0) and fades
                // at twice that rate, so at 7.5 scaleX is 0.5 and alpha is 0. Above 15 the row is
                // hidden.
                if (animatedValue < 20) {
                    if (animatedValue > 15) {
                        operationView.setVisibility(GONE);
                    } else {
                        float offset = animatedValue / 15f;
                        operationView.setScaleX(1 - offset);
                        operationView.setAlpha(1 - offset * 2);
                    }
                } else {
                    operationView.setAlpha(0);
                    operationView.setVisibility(GONE);
                }
                // Between 10 and 20 the margin moves in a straight line from baseLeftMargin to
                // minLeftMargin, so at 15 it is halfway. Above 20 it stays at minLeftMargin.
                if (animatedValue > 10 && animatedValue <= 20) {
                    avatarLayoutParams.leftMargin = baseLeftMargin + (int) ((minLeftMargin - baseLeftMargin) * (animatedValue - 10) / 10);
                    userAvatar.setLayoutParams(avatarLayoutParams);
                } else if (animatedValue > 20) {
                    avatarLayoutParams.leftMargin = minLeftMargin;
                    userAvatar.setLayoutParams(avatarLayoutParams);
                }
                // From 20 to 45 the avatar grows from scale 1 to maxSize/minSize. The baohua
                // effect is requested on every frame in this range, but playBaohuaAnimation
                // ignores repeats.
                if (animatedValue >= 20 && animatedValue <= 45) {
                    float scale = (maxSize * 1.0f - minSize) / (minSize) * ((animatedValue - 20) / 25f) + 1.0f;
                    userAvatar.setScaleX(scale);
                    userAvatar.setScaleY(scale);
                    playBaohuaAnimation();
                }
                // From 45 to 60 the scale falls from maxSize/minSize to midSize/minSize, about
                // 3.23 to 2.5. Between 60 and 80 nothing changes, so the avatar holds that size.
                if (animatedValue >= 45 && animatedValue <= 60) {
                    float scale = maxSize * 1.0f / minSize - (maxSize * 1.0f / minSize - midSize * 1.0f / minSize) * (animatedValue - 45) / 15;
                    userAvatar.setScaleX(scale);
                    userAvatar.setScaleY(scale);
                } else if (animatedValue >= 80) {
                    // midSize / minSize is integer division and truncates, so 75/30 gives 2. The
                    // value passed to setAlpha then falls linearly from that quotient at 80 to 0
                    // at 100.
                    float scale = midSize / minSize * (100 - animatedValue) / 20;
                    // Over 80 to 100 the avatar drops by travelDistance. Its X translation goes
                    // from minLeftMargin up to half the screen width minus twice minSize, on top
                    // of the margin already applied.
                    float translationY = travelDistance * (animatedValue - 80) / 20;
                    int translationX = (int) (minLeftMargin + ((DisplayUtils.getScreenWidth() / 2 - minLeftMargin - minSize * 2) * (animatedValue - 80) / 20));
                    userAvatar.setAlpha(scale);
                    userAvatar.setTranslationY((int) translationY);
                    userAvatar.setTranslationX(translationX);
                }
            }
        });
        // End and cancel run the same reset, so a dismiss that is interrupted leaves the view
        // hidden but in its resting layout. The row's visibility is left for showOperationView to
        // restore.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                operationView.setAlpha(1);
                operationView.setScaleX(1);
                operationView.setScaleY(1);
                userAvatar.setScaleX(1);
                userAvatar.setAlpha(1);
                userAvatar.setScaleY(1);
                userAvatar.setTranslationY(0);
                userAvatar.setTranslationX(0);
                avatarLayoutParams.leftMargin = baseLeftMargin;
                userAvatar.setLayoutParams(avatarLayoutParams);
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setVisibility(GONE);
                operationView.setAlpha(1);
                operationView.setScaleX(1);
                operationView.setScaleY(1);
                userAvatar.setScaleX(1);
                userAvatar.setScaleY(1);
                userAvatar.setAlpha(1);
                userAvatar.setTranslationY(0);
                userAvatar.setTranslationX(0);
                avatarLayoutParams.leftMargin = baseLeftMargin;
                userAvatar.setLayoutParams(avatarLayoutParams);
                super.onAnimationCancel(animation);
            }
        });
        animator.start();
    }

    private void playBaohuaAnimation() {
        // Ignored while playing, because the dismiss update listener calls this on every frame
        // between 20 and 45.
        if (baohuaAnimation.isAnimating()) {
            return;
        }
        baohuaAnimation.setProgress(0);
        baohuaAnimation.setVisibility(VISIBLE);
        baohuaAnimation.playAnimation();
    }


}
