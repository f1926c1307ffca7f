/*
 * Shows one user's profile card: name, signature, avatar, gender, like count and a sliding list of
 * tags, with action buttons that depend on how the viewer relates to that user. onViewCreated
 * reads the launch arguments and builds a ProfilePresenter, then wires the tag list and asks the
 * presenter to load the profile. The presenter answers through the ProfileView callbacks
 * showProfile and onLikeResult. Clicks on add-tag go to a TagManager, whose callbacks feed new
 * tags back to the presenter and the list, while other clicks are passed to the presenter by view
 * id. The launch flags decide the page-source label and which events are posted when the view is
 * torn down.
 */
package com.example.wowoprofilelib;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseFragment;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.framework.utils.TagManager;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.momo.android.view.sliding.BorderListener;
import com.talvetra.momo.android.view.sliding.SlidingRecyclerView;
import com.talvetra.momo.android.view.sliding.SlidingRelativeLayout;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.NetworkUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;

import java.util.List;

import unnamed.EventPublisher;
import unnamed.PropertyTargetAnimator;
import unnamed.ProfilePresenter;
import unnamed.ProfileView;
import unnamed.TimedValueAnimator;
import unnamed.UserEvent;
import unnamed.UserTagEvent;

/**
 * User Profile Fragment
 */

@SuppressLint("ValidFragment")
public class UserProfileFragment extends BaseFragment implements View.OnClickListener, ProfileView {

    private ImageView likeView;

    private ImageView genderView;

    private CircleImageView avatarView;

    private SlidingRecyclerView userTagsView;

    private TextView nicknameView;

    private TextView likeSizeView;

    private TextView signatureView;

    private SlidingRelativeLayout contentLayout;

    private LinearLayout header;

    private ImageView showMore;

    private ProfilePresenter presenter;

    private View operationMenu;

    private SwipeRefreshLayout swipeRefreshLayout;

    private RelativeLayout chatLayout;

    private RelativeLayout shareLayout;

    private RelativeLayout addTagLayout;

    private RelativeLayout addFriendLayout;

    private RelativeLayout headerLayout;

    private RelativeLayout headerRlLayout;

    private View line2;

    /**
     * Id of the user being shown. It starts from the launch arguments and is replaced by the
     * loaded profile's wowoId in showProfile, so later refreshes and tag actions use the loaded
     * id.
     */
    private String clusterId;

    private String screenFeature;

    /**
     * Listener supplied by the host through setSlidingListener; it may still be null, which is why
     * forwardingSlidingListener checks it on every call.
     */
    private SlidingRelativeLayout.OnSlidingListener slidingListener;

    /**
     * Assigned in showProfile from the loaded user; it stays Normal until a profile arrives.
     */
    private RelationType relation = RelationType.Normal;

    private TagManager tagManager;

    private View rootView;

    /**
     * Last profile passed to showProfile. onLikeResult and the tag callbacks update it in place,
     * and onDestroyView posts it in events.
     */
    private UserTagBean profileBean;

    /**
     * Reused by the touch listener, so each touch event fills the same Rect instead of allocating
     * one.
     */
    private Rect hitRect = new Rect();

    /**
     * -1 means no album cluster was passed. Any other value is sent to the presenter as the tab
     * index, makes getPageSource report the local album page and makes onDestroyView post a
     * UserEvent.
     */
    private int clusterIdInt = -1;

    /**
     * Created on the first like animation and reused afterwards.
     */
    private TimedValueAnimator likeAnimator;

    private View topView;

    private View frameContent;

    private View alphaView;

    private SpaceItemDecoration itemDecoration;

    /**
     * Launch flags read in initArguments; they pick the page-source label, whether topView takes
     * part in the fade, and which events go out on teardown.
     */
    private boolean from_home = false;
    private boolean from_image = false;
    private boolean from_profile = false;

    public void setSlidingListener(SlidingRelativeLayout.OnSlidingListener slidingListener) {
        this.slidingListener = slidingListener;
    }


    /**
     * Relays sliding events to whatever listener the host has set at the moment of the event, so
     * setSlidingListener works whether it is called before or after the layout is wired.
     */
    private SlidingRelativeLayout.OnSlidingListener forwardingSlidingListener = new SlidingRelativeLayout.OnSlidingListener() {
        @Override
        public void onHidden() {
            if (slidingListener != null)
                slidingListener.onHidden();
        }

        @Override
        public void onShown() {
            if (slidingListener != null)
                slidingListener.onShown();
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.user_profile_fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // rootView is stored before anything else so initRecyclerView can attach its touch
        // listener to it. initArguments must run before initRecyclerView because initRecyclerView
        // uses the presenter straight away.
        rootView = view;
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        initRecyclerView();
    }

    @Override
    protected void initViews(View rootView) {
        // Looks up every view, routes clicks to onClick, sets the refresh spinner colour and
        // pushes the content frame down 70 dp and topView down 64 dp, then starts the entrance
        // animation.
        topView = DisplayUtils.findViewById(rootView, R.id.top_view);
        line2 = DisplayUtils.findViewById(rootView, R.id.line2);
        likeView = (ImageView) DisplayUtils.findViewById(rootView, R.id.like);
        alphaView = DisplayUtils.findViewById(rootView, R.id.alpha_view);
        genderView = (ImageView) DisplayUtils.findViewById(rootView, R.id.gender);
        avatarView = (CircleImageView) DisplayUtils.findViewById(rootView, R.id.avatar);
        nicknameView = (TextView) DisplayUtils.findViewById(rootView, R.id.nickname);
        likeSizeView = (TextView) DisplayUtils.findViewById(rootView, R.id.like_size);
        signatureView = (TextView) DisplayUtils.findViewById(rootView, R.id.signature);
        contentLayout = (SlidingRelativeLayout) DisplayUtils.findViewById(rootView, R.id.content);
        frameContent = DisplayUtils.findViewById(rootView, R.id.frame_content);
        headerLayout = (RelativeLayout) DisplayUtils.findViewById(rootView, R.id.header_layout);
        headerRlLayout = (RelativeLayout) DisplayUtils.findViewById(rootView, R.id.header_rl_layout);
        chatLayout = (RelativeLayout) DisplayUtils.findViewById(rootView, R.id.layout_chat);
        shareLayout = (RelativeLayout) DisplayUtils.findViewById(rootView, R.id.layout_share);
        addTagLayout = (RelativeLayout) DisplayUtils.findViewById(rootView, R.id.layout_add_tag);
        addFriendLayout = (RelativeLayout) DisplayUtils.findViewById(rootView, R.id.layout_add_friend);
        header = (LinearLayout) DisplayUtils.findViewById(rootView, R.id.herder);
        showMore = (ImageView) DisplayUtils.findViewById(rootView, R.id.show_more);
        userTagsView = (SlidingRecyclerView) DisplayUtils.findViewById(rootView, R.id.user_tags);
        operationMenu = DisplayUtils.findViewById(rootView, R.id.operation_menu);
        swipeRefreshLayout = (SwipeRefreshLayout) DisplayUtils.findViewById(rootView, R.id.swipe_refresh_layout);
        contentLayout.setHanderView(header);

        likeView.setOnClickListener(this);
        showMore.setOnClickListener(this);
        // Clicks on the root view also reach onClick, which forwards their id to the presenter.
        rootView.setOnClickListener(this);

        avatarView.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        addTagLayout.setOnClickListener(this);
        addFriendLayout.setOnClickListener(this);

        int[] colors = new int[]{
                getResources().getColor(R.color.wowo_main_color)
        };
        swipeRefreshLayout.setColorSchemeColors(colors);

        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) frameContent.getLayoutParams();
        frameLayoutParams.setMargins(0, DisplayUtils.dipToPxTruncated(70.0F), 0, 0);
        frameContent.setLayoutParams(frameLayoutParams);

        FrameLayout.LayoutParams topViewParams = (FrameLayout.LayoutParams) topView.getLayoutParams();
        topViewParams.setMargins(0, DisplayUtils.dipToPxTruncated(64.0F), 0, 0);
        topView.setLayoutParams(topViewParams);

        startEntranceAnimation();
    }

    /**
     * 打开的动画
     */
    private void startEntranceAnimation() {
        final Animation slideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottm_300ms);
        Animation fadeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_alpha_in_200);
        slideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // topView appears only after the slide finishes and only when opened from a
                // profile, the same condition that includes it in the fade views in
                // initRecyclerView.
                if (from_profile) {
                    topView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The backdrop fades in while the card slides in; only the slide has a listener.
        alphaView.startAnimation(fadeAnim);
        contentLayout.startAnimation(slideAnim);
    }

    public void initArguments() {
        // Without arguments, clusterId and screenFeature stay null, the flags stay false and
        // clusterIdInt stays -1, but the presenter is still built.
        Bundle bundle = getArguments();
        
        if (bundle != null) {
            clusterId = bundle.getString("user.info.wowo.id");
            screenFeature = bundle.getString("user.info.wowo.screen.feature");
            from_home = bundle.getBoolean("user.profile.from.home");
            clusterIdInt = bundle.getInt("user.profile.album.clusterId", -1);
            from_image = bundle.getBoolean("user.profile.from.image", false);
            from_profile = bundle.getBoolean("user.profile.from.profile", false);
        }

        // The host activity is cast to PresenterHost, so hosting this fragment in any other
        // activity throws ClassCastException here.
        presenter = new ProfilePresenter((PresenterHost) getActivity(), getContext());
        presenter.attachView(this);
        presenter.setTabIndex(clusterIdInt);

    }

    private void initRecyclerView() {
        userTagsView.setLayoutManager(new SlidingRecyclerView.SlidingLinearLayoutManger(getContext()));
        int space = DisplayUtils.dipToPxTruncated(3.0F);
        // The Rect holds 3 dp for the top and bottom of each tag item and nothing for the sides.
        itemDecoration = new SpaceItemDecoration(new Rect(0, space, 0, space));
        userTagsView.removeItemDecoration(itemDecoration);
        userTagsView.addItemDecoration(itemDecoration);
        TagItemAnimator adaptor = new TagItemAnimator() {
            @Override
            public void onAddStarting(RecyclerView.ViewHolder item) {
                super.onAddStarting(item);
            }

            @Override
            public void onAddFinished(RecyclerView.ViewHolder item) {
                super.onAddFinished(item);
            }
        };
        // Tags added to the list animate in over 300 ms.
        adaptor.setAddDuration(300);
        userTagsView.setItemAnimator(adaptor);
        // The list is handed to the presenter before the first load is requested.
        presenter.setupList(userTagsView);
        if (presenter != null)
            presenter.loadProfile(clusterId);
        tagManager = new TagManager(getContext());
        tagManager.setCallback(new TagManager.TagCallback() {
            @Override
            public void onTagsAdded(String currentPage, String addFeatureID, String tagContent, List<TagBean> tagBeans) {
                // New tags are prepended, so the list scrolls to position 0 to show them.
                // profileBean.tags takes the whole list passed in, so events posted in
                // onDestroyView carry it.
                if (presenter != null)
                    presenter.prependTag(tagBeans, addFeatureID);
                if (userTagsView != null)
                    userTagsView.scrollToPosition(0);
                if (profileBean != null) {
                    profileBean.tags = tagBeans;
                }
            }

            @Override
            public void onUserTagUpdated(String feature, UserTagBean userTagBean) {
                // The updated profile is stored in the presenter and rendered again through
                // showProfile, which also re-derives the relation and buttons.
                if (presenter != null) {
                    presenter.setUserTag(userTagBean);
                    showProfile(userTagBean);
                }
            }

            @Override
            public void onShowHot(boolean isShowHot) {

            }
        });
        contentLayout.setOnSlidingListener(forwardingSlidingListener);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the card's bounds collapses it. Returning false lets the event
                // continue to normal handling, including the root view's click.
                contentLayout.getHitRect(hitRect);
                if (!hitRect.contains((int) event.getX(), (int) event.getY())) {
                    contentLayout.collapse();
                }
                return false;
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads the current clusterId; showProfile ends the spinner when
                // the result arrives.
                if (presenter != null)
                    presenter.loadProfile(clusterId);
            }
        });

        userTagsView.setOnBorderListener(new BorderListener() {
            @Override
            public void onScrollUp() {
                // onScrollUp sets the top flag and both touch end and scroll stop clear it, so the
                // flag holds only during an upward scroll of the tag list.
                contentLayout.setIsTop(true);
            }

            @Override
            public void onTouchEnd() {
                contentLayout.setIsTop(false);
            }

            @Override
            public void onScrollStop() {
                contentLayout.setIsTop(false);

            }

            @Override
            public void onScrollDown() {

            }
        });

        // topView fades with the card only when opened from a profile; alphaView always does.
        if (from_profile) {
            contentLayout.setFadeViews(topView, alphaView);
        } else {
            contentLayout.setFadeViews(null, alphaView);
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Add-tag expands the card, then opens the add-tag flow for the current clusterId with the
        // current screenFeature.
        if (v.getId() == R.id.layout_add_tag) {
            if (contentLayout != null)
                contentLayout.expand();

            if (tagManager != null) {
                tagManager.setScreenFeature(screenFeature);
                tagManager.showAddTag(clusterId, "2");
            }
        } else {
            // Every other id, including the root view's, goes to the presenter, and show_more
            // expands the card first. With no presenter the click is ignored.
            if (presenter != null) {
                if (v.getId() == R.id.show_more) {
                    contentLayout.expand();
                }
                presenter.onClick(v.getId());
            }
        }
    }

    @Override
    public String getScreenFeature() {
        return screenFeature;
    }

    public void collapseSliding() {
        // Requires initViews to have run, since contentLayout is assigned there.
        contentLayout.collapse();
    }

    /**
     * 显示头像信息
     */

    @Override
    public void showProfile(UserTagBean userEntity) {
        // The spinner is stopped first, so a refresh ends even when the result is null. A null
        // profile or user returns early and leaves the previous display in place.
        swipeRefreshLayout.setRefreshing(false);

        if (userEntity == null || userEntity.user == null)
            return;
        profileBean = userEntity;
        UserBaseBean userBase = userEntity.user.base;
        clusterId = userBase.wowoId;
        line2.setVisibility(View.VISIBLE);
        // The relation is chosen in order: Self when the id matches the stored own id, UnSignUp
        // when ext is missing or isReg is 0, Friend when isMyFriend is 1, otherwise Normal. For
        // example, isReg 1 and isMyFriend 0 give Normal, which shows add-friend and add-tag and
        // hides chat.
        if (TextUtils.equals(clusterId, ObjectBoxUtils.getWowoId())) {
            relation = RelationType.Self;
            showMore.setVisibility(View.GONE);
            genderView.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            addFriendLayout.setVisibility(View.GONE);
            operationMenu.setVisibility(View.VISIBLE);
        } else {
            if (userEntity.user.ext == null || userEntity.user.ext.isReg == 0) {//未注册
                relation = RelationType.UnSignUp;
                genderView.setVisibility(View.GONE);
                showMore.setVisibility(View.GONE);
                chatLayout.setVisibility(View.GONE);
                addFriendLayout.setVisibility(View.GONE);
                operationMenu.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.GONE);


            } else if (userEntity.user.ext.isMyFriend == 1) {
                relation = RelationType.Friend;
                genderView.setVisibility(View.VISIBLE);
                showMore.setVisibility(View.VISIBLE);
                addFriendLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
                operationMenu.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.GONE);
            } else {
                relation = RelationType.Normal;
                genderView.setVisibility(View.VISIBLE);
                showMore.setVisibility(View.VISIBLE);
                operationMenu.setVisibility(View.VISIBLE);
                // addTagLayout is changed only in this branch; the other branches leave it as it
                // was.
                addTagLayout.setVisibility(View.VISIBLE);
                addFriendLayout.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);
            }
        }


        nicknameView.setText(userBase.getNickName());
        // A null or empty signature shows the placeholder text instead.
        if (TextUtils.isEmpty(userBase.getSignature())) {
            signatureView.setText("有趣的灵魂加载中…");
        } else {
            signatureView.setText(userBase.getSignature());
        }
        // Without ext, the like count and like icon keep their previous values.
        if (userEntity.user.ext != null) {
            likeSizeView.setText(String.valueOf(userEntity.user.ext.likeCount));
            likeView.setImageResource(userEntity.user.ext.haveLike == 1 ? R.drawable.icon_profile_like : R.drawable.icon_profile_not_like);
        }


        ImageLoader.loadUrl(getContext(), avatarView, userBase.getPhotoUrl());
        // Gender 1 shows the boy icon; any other value shows the girl icon.
        genderView.setImageResource(userEntity.user.base.getGender() == 1 ? R.drawable.profile_boy : R.drawable.profile_girl);

        // showMore is visible only for Friend and Normal, and then the header grows to 140 dp with
        // a 35 dp top margin.
        if (showMore.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
            params.height = DisplayUtils.dipToPxTruncated(140.0F);
            headerLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams rlParam = (RelativeLayout.LayoutParams) headerRlLayout.getLayoutParams();
            rlParam.topMargin = DisplayUtils.dipToPxTruncated(35.0F);
            headerRlLayout.setLayoutParams(rlParam);
        }

        if (tagManager != null) {
            tagManager.setWowoId(clusterId);
        }

    }

    @Override
    public void onLikeResult(long likeNum, int favorite) {
        // The returned count is shown and written into profileBean, creating ext if missing, so
        // events posted on teardown carry the new count. favorite == 1 picks the icon the
        // animation ends on.
        likeSizeView.setText(String.valueOf(likeNum));
        if (profileBean != null && profileBean.user != null) {
            WowoUserBean.ExtBean extBean = profileBean.user.ext == null ? new WowoUserBean.ExtBean() : profileBean.user.ext;
            extBean.likeCount = likeNum;
            profileBean.user.ext = extBean;
        }

        startLikeAnimation(favorite == 1, likeView);
    }


    /**
     * Assigned in showProfile from the loaded user's data.
     */
    public enum RelationType {
        UnSignUp, Friend, Self, Normal
    }

    @Override
    public String getPageSource() {
        // The first matching flag wins. With from_home true and clusterIdInt 4 the result is
        // "scan"; with from_home false, clusterIdInt -1 and from_image true it is
        // "imageProfilePage".
        if (from_home) {
            return "scan";
        }

        if (clusterIdInt != -1) {
            return "localAlbumProfilePage";
        }

        if (from_image) {
            return "imageProfilePage";
        }

        return "profile";
    }

    @Override
    public void onDestroyView() {
        // Opened from an image, the last profile goes out as a UserTagEvent. With an album
        // cluster, a UserEvent carries the cluster index and user. Both need a loaded profile, and
        // both can be posted for one teardown.
        if (from_image) {
            if (profileBean != null) {
                EventPublisher.post(new UserTagEvent(profileBean));
            }

        }
        if (clusterIdInt != -1) {
            if (profileBean != null) {
                UserEvent userEvent = new UserEvent();
                userEvent.state = clusterIdInt;
                userEvent.user = profileBean.user;
                EventPublisher.post(userEvent);
            }
        }
        // detachView is also called from onDestroy, so it can run twice for one fragment.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null)
            presenter.detachView();
        super.onDestroy();
    }

    public void startLikeAnimation(final boolean show, final ImageView likeView) {
        // When offline the method returns at once, so neither the fade nor the icon change
        // happens.
        if (!NetworkUtils.isNetworkAvailable())
            return;
        if (likeAnimator == null) {
            likeAnimator = PropertyTargetAnimator.ofInt(new int[]{0, 100});
            likeAnimator.setDuration(250L);
        }
        // Cancelling and dropping the old listener leaves only this call's show value driving the
        // shared animator.
        likeAnimator.cancel();
        likeAnimator.removeAllUpdateListeners();
        likeAnimator.addUpdateListener(new TimedValueAnimator.UpdateListener() {
            @Override
            public void onUpdate(TimedValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                float alpha;
                if (value < 50) {
                    // The value runs 0 to 100 over 250 ms. At 0 alpha is 1, at 25 it is 0.5, at 50
                    // the second branch gives 0, at 75 it is 0.5 and at 100 it is 1. The icon
                    // fades out in the first half and back in during the second.
                    alpha = 1.0f - value * 2 * 1.0f / 100.0f;
                } else {
                    alpha = (value * 2 * 1.0f - 100) / 100;
                }
                likeView.setAlpha(alpha);

                // The icon swaps at the midpoint while nearly invisible. With show true it is
                // not-like until the value passes 50, then like; with show false it is like below
                // 50, then not-like.
                if ((show == false && value < 50) || (show == true && value > 50)) {
                    likeView.setImageResource(R.drawable.icon_profile_like);
                } else {
                    likeView.setImageResource(R.drawable.icon_profile_not_like);
                }
            }
        });
        likeAnimator.start();
    }
}
