/*
 * Shows the signed-in user's own profile page: avatar, nickname, signature, the like, follow and
 * tag counts, and a red dot when likeAccountNum is positive. onCreate builds a
 * UserProfilePresenter, attaches this activity as its view, binds the widgets and then asks for
 * the profile. The presenter hands data back through showUserProfile, which fills the widgets and
 * caches the UserBean for later clicks. Clicks are routed in onClick; the edit, setting and
 * personalization pages are started for a result, and onActivityResult reloads the profile when
 * they return.
 */
package com.example.wowoprofilelib.activity;

import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.framework.event.SignOutEvent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wowoprofilelib.R;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.framework.view.animviews.BaseClickAnimator;
import com.talvetra.momo.android.view.CircleImageView;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;

import unnamed.Router;
import unnamed.Route;
import unnamed.ToastUtil;
import unnamed.UserProfilePresenter;
import unnamed.UserProfileView;

/**
 * 个人信息页
 */
@Route(value = "/WowoProfileLib/mineProfile")
public class MineProfileActivity extends BaseActivity implements View.OnClickListener, UserProfileView {
    /**
     * Request codes given to navigateForResult. onActivityResult reloads the profile only for
     * these two codes, and the personalization page reuses REQUEST_CODE_EDIT, so returning from it
     * refreshes the page too.
     */
    private static final int REQUEST_CODE_EDIT = 10001;
    private static final int REQUEST_CODE_SETTING = 10002;

    private ImageView backIcon;
    private ImageView settingIcon;
    private View redPoint;
    private ImageView editIcon;
    private ImageView icon;
    private CircleImageView avatar;
    private TextView nickname;
    private TextView signature;
    private TextView friendText;
    private TextView friendCountView;
    private TextView likeCountView;
    private TextView albumCountView;
    private RelativeLayout likeMeLayout;
    private RelativeLayout friendLayout;
    private RelativeLayout albumLayout;
    private LinearLayout editPersonalizationLayout;

    /**
     * Set only after a non-empty wowo id has been read. While it is null, onActivityResult skips
     * the reload and the avatar click sends an empty string as the id.
     */
    private String currentWowoId;
    /**
     * Last profile delivered by showUserProfile, or null before the first load. While null, the
     * personalization route is given null for both the mood id and the music url.
     */
    private UserBean userBean;
    private UserProfilePresenter presenter;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wowo_activity_mine_profile);
        // 强制状态栏为全透明
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets the content draw under the
        // transparent status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The presenter must exist before getRecyclerView calls loadProfile on it. initViews also
        // runs before that request, so the widgets that showUserProfile writes to are already
        // bound.
        presenter = new UserProfilePresenter(this);
        presenter.attachView(this);
        initViews();
        getRecyclerView();

    }

    // 初始化View
    private void initViews() {
        // toolbar
        backIcon = (ImageView) findCachedViewById(R.id.back);
        avatar = (CircleImageView) findCachedViewById(R.id.avatar);

        editIcon = (ImageView) findCachedViewById(R.id.edit);
        nickname = (TextView) findCachedViewById(R.id.nickname);
        albumCountView = (TextView) findCachedViewById(R.id.album);
        settingIcon = (ImageView) findCachedViewById(R.id.setting);
        redPoint = findCachedViewById(R.id.red_point);

        signature = (TextView) findCachedViewById(R.id.signature);
        friendCountView = (TextView) findCachedViewById(R.id.friend);
        likeCountView = (TextView) findCachedViewById(R.id.like_me);

        likeMeLayout = (RelativeLayout) findCachedViewById(R.id.like_me_layout);
        friendLayout = (RelativeLayout) findCachedViewById(R.id.friend_layout);
        albumLayout = (RelativeLayout) findCachedViewById(R.id.album_layout);
        icon = (ImageView) findCachedViewById(R.id.icon_1);
        friendText = (TextView) findCachedViewById(R.id.friend_text);

        editPersonalizationLayout = (LinearLayout) findCachedViewById(R.id.edit_personalization);


        // The toolbar icons and the personalization row use the activity directly as their
        // listener. The content cells below go through the BaseClickAnimator instead.
        backIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        editPersonalizationLayout.setOnClickListener(this);

        // content
        BaseClickAnimator baseClickAnimator = new BaseClickAnimator() {
            @Override
            public void onViewClicked(View v) {
                MineProfileActivity.this.onClick(v);
            }
        };

        avatar.setOnClickListener(baseClickAnimator);
        likeMeLayout.setOnClickListener(baseClickAnimator);
        friendLayout.setOnClickListener(baseClickAnimator);
        albumLayout.setOnClickListener(baseClickAnimator);

    }

    /**
     * Loads the signed-in user's profile. With no stored wowo id it shows a toast, posts
     * SignOutEvent and returns, leaving currentWowoId null and requesting nothing.
     */
    private void getRecyclerView() {
        String wowoId = ObjectBoxUtils.getWowoId();
        if (TextUtils.isEmpty(wowoId)) {
            ToastUtil.show("未登陆用户，登陆后再来");
            NotifyDispatcher.dispatch(new SignOutEvent());
            return;
        }
        currentWowoId = wowoId;
        presenter.loadProfile(wowoId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when a presenter and a loaded id exist and the request code is one of the
        // two above. resultCode is not checked, so a page closed with a cancel also triggers a
        // reload.
        if (presenter != null && !TextUtils.isEmpty(currentWowoId)
                && (requestCode == REQUEST_CODE_EDIT || requestCode == REQUEST_CODE_SETTING)) {
            presenter.loadProfile(currentWowoId);
        }

    }

    @Override
    public void showUserProfile(UserBean userBean) {
        // A null bean, or a bean with no user info, leaves both the screen and the cached userBean
        // unchanged.
        if (userBean == null || userBean.getUserInfo() == null) {
            return;
        }

        this.userBean = userBean;
        // The base and ext parts are applied independently. If one part is null, its widgets keep
        // whatever they showed before.
        if (userBean.getUserInfo().base != null) {
            ImageLoader.loadUrl(this, avatar,
                    userBean.getUserInfo().base.getPhotoUrl());
            signature.setText(userBean.getUserInfo().base.getSignature());
            nickname.setText(userBean.getUserInfo().base.getNickName());
        }
        if (userBean.getUserInfo().ext != null) {

            // likeCount goes to the like view, followCount to the friend view and tagCount to the
            // album view, each turned to text with String.valueOf.
            likeCountView.setText(String.valueOf(userBean.getUserInfo().ext.likeCount));
            friendCountView.setText(String.valueOf(userBean.getUserInfo().ext.followCount));
            albumCountView.setText(String.valueOf(userBean.getUserInfo().ext.tagCount));
            // The red dot is shown only for a positive count: likeAccountNum 3 gives VISIBLE, and
            // 0 gives GONE.
            redPoint.setVisibility(userBean.getUserInfo().ext.likeAccountNum > 0 ?
                    View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.edit) {
            // 编辑个人资料
            Router.getInstance().build("/app/edit").navigateForResult(MineProfileActivity.this, REQUEST_CODE_EDIT);
        } else if (v.getId() == R.id.setting) {
            // 设置
            Router.getInstance().build("/app/setting").navigateForResult(MineProfileActivity.this, REQUEST_CODE_SETTING);
        } else if (v.getId() == R.id.friend_layout) {
            // 我的好友
            Router.getInstance().build("/chat/friendlist").navigate(MineProfileActivity.this);
        } else if (v.getId() == R.id.like_me_layout) {
            // 谁赞了我
            Router.getInstance().build("/WowoProfileLib/MyLikeList").navigate(MineProfileActivity.this);
        } else if (v.getId() == R.id.album_layout) {
            // 我的相册
            Intent intent = new Intent(this, TagControllerActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.avatar) {
            // 我的头像
            Router.getInstance().build("/WowoProfileLib/profile")
                    .withString("user.info.wowo.id", TextUtils.isEmpty(currentWowoId) ? "" : currentWowoId)
                    .withAnimation(R.anim.activity_arote, R.anim.activity_arote)
                    .navigate(context);
        } else if (v.getId() == R.id.edit_personalization) {
            // 个性化编辑 moodId 和 musicUrl
            Router.getInstance().build("/app/personalization").
                    withString("MOOD_ID", (userBean == null || userBean.user == null || userBean.user.base == null) ? null : userBean.getUserInfo().base.moodId).
                    withString("music_url", (userBean == null || userBean.user == null || userBean.user.base == null) ? null : userBean.getUserInfo().base.musicUrl).
                    navigateForResult(MineProfileActivity.this, REQUEST_CODE_EDIT);

        }
    }


    @Override
    public void finish() {
        super.finish();
        // Passes no enter animation for the page beneath and fades this one out with
        // layout_alpha_out.
        overridePendingTransition(0, R.anim.layout_alpha_out);
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity from the presenter that was attached in onCreate, before the base
        // class tears the activity down.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
