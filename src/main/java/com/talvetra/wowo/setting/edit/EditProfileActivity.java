/*
 * Shows the user's avatar, nickname, signature and gender, and lets each one be changed. On
 * creation it builds an EditProfilePresenter tied to itself, which loads the profile and fills the
 * views through the EditProfileView callbacks. Avatar and gender taps go to the presenter's picker
 * dialog. Nickname and signature taps start EditUserMessageActivity for a result, using request
 * codes that match the presenter's onActivityResult branches. Every view callback raises
 * editCount, and finish returns result code 10001 only when editCount ends above zero.
 */
package com.talvetra.wowo.setting.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.wowo.R;

import unnamed.Route;

@Route(path = "/app/edit")
public class EditProfileActivity extends BaseActivity implements View.OnClickListener, EditProfileView {

    // Starts at -1 so that the initial profile load does not count as an edit
    private int editCount = -1;
    /**
     * Last bean shown by showUserInfo; it is replaced only when the bean and its base are both
     * non-null.
     */
    private WowoUserBean userBean;
    private TextView nicknameView;
    private TextView signatureView;
    private TextView genderView;
    private ImageView avatarView;
    private View genderRow;
    /**
     * Created in getRecyclerView; onClick and finish check for null in case a call comes before
     * that.
     */
    private EditProfilePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        initViews();
        // Must follow initViews, because loadProfile can call showUserInfo at once from the
        // offline cache, and that writes to the views found there.
        getRecyclerView();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarHelper.setTitle(R.string.edit);
        toolbarHelper.setNavigationIcon(R.drawable.toolbar_back);
    }

    private void initViews() {
        genderView = (TextView) findCachedViewById(R.id.gender);
        avatarView = (ImageView) findCachedViewById(R.id.avatar);
        nicknameView = (TextView) findCachedViewById(R.id.nickname);
        signatureView = (TextView) findCachedViewById(R.id.signature);
        genderRow = findCachedViewById(R.id.select_gender);
        // Avatar and gender rows share this activity's onClick, which hands the view id to the
        // presenter; nickname and signature get their own listeners in getRecyclerView.
        avatarView.setOnClickListener(this);
        genderRow.setOnClickListener(this);
    }

    private void getRecyclerView() {
        presenter = new EditProfilePresenter(this, this);
        // The view is attached before loadProfile so the presenter's getView() checks find this
        // activity when the profile arrives.
        presenter.attachView(EditProfileActivity.this);
        presenter.loadProfile();
        nicknameView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(EditProfileActivity.this, EditUserMessageActivity.class);
                // true selects nickname mode in EditUserMessageActivity, and the text on screen
                // becomes the starting value there.
                intent.putExtra(EditProfilePresenter.EXTRA_REQUEST_KEY, true);
                intent.putExtra(EditProfilePresenter.EXTRA_CHANGE_VALUE, nicknameView.getText().toString());
                // The request code later tells showChangedValue which text view to update.
                getActivity().startActivityForResult(intent, EditProfilePresenter.REQUEST_EDIT_NICKNAME);
            }
        });

        signatureView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(EditProfileActivity.this, EditUserMessageActivity.class);
                // false selects signature mode, which allows longer text and a blank value.
                intent.putExtra(EditProfilePresenter.EXTRA_REQUEST_KEY, false);
                intent.putExtra(EditProfilePresenter.EXTRA_CHANGE_VALUE, signatureView.getText().toString());
                getActivity().startActivityForResult(intent, EditProfilePresenter.REQUEST_EDIT_SIGNATURE);
            }
        });
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clicks that arrive before the presenter exists are ignored.
        if (presenter != null) {
            presenter.onClick(v.getId());
        }
    }

    @Override
    public void showChangedValue(boolean isNickName, String chengValue) {
        // Counts as an edit; the text is the value the server saved, passed back from
        // EditUserMessageActivity.
        editCount++;
        if (isNickName) {
            nicknameView.setText(chengValue);
        } else {
            signatureView.setText(chengValue);
        }
    }

    @Override
    public void showUserInfo(WowoUserBean bean) {
        // The count rises before the null check, so even an empty callback moves it; the first
        // load takes it from -1 to 0.
        editCount++;
        if (bean == null || bean.base == null) {
            return;
        }
        userBean = bean;
        nicknameView.setText(userBean.base.getNickName());
        signatureView.setText(userBean.base.getSignature());
        // Gender code 1 shows the first label, and any other code shows the second.
        genderView.setText(userBean.base.getGender() == 1 ? "男" : "女");
        ImageLoader.loadUrl(context, avatarView, userBean.base.getPhotoUrl());
    }

    @Override
    public void showAvatar(String url) {
        editCount++;
        ImageLoader.loadUrl(context, avatarView, url);
    }

    @Override
    public void showGender(String gender) {
        editCount++;
        genderView.setText(gender);
    }


    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        if (presenter != null) {
            // Lets the presenter release its face scanner before the screen closes.
            presenter.onDestroy();
        }
        // Example: initial load (-1 to 0) plus one gender pick (0 to 1) gives 1, so the caller
        // gets 10001; with no edits the count stays 0 and no result is set.
        if (editCount > 0) {
            this.setResult(10001, null);
        }
        super.finish();
    }
}
