/*
 * Edits a single field, either the nickname or the signature, chosen by the boolean extra and
 * prefilled with the current value. It caps the length, tints the toolbar save item while the text
 * differs from the original, and saves through its own EditProfilePresenter. When an update
 * succeeds, the presenter calls showUserInfo here, which returns the server's saved value as
 * RESULT_OK and closes the screen. The other view callbacks do nothing.
 */
package com.talvetra.wowo.setting.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.DisplayUtils;

import unnamed.LengthLimitWatcher;
import unnamed.ToastUtil;

public class EditUserMessageActivity extends BaseActivity implements EditProfileView {

    private EditText editText;
    /**
     * true for nickname, false for signature; it drives the limit, title, field size and
     * blank-value rule.
     */
    private boolean isNicknameMode;
    private EditProfilePresenter presenter;
    /**
     * true while the text differs from originalValue; it gates saving from the toolbar item.
     */
    private boolean hasChanges;
    private String originalValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first so the mode and original value are known before getRecyclerView sets up the
        // field.
        readIntentExtras();
        setContentView(R.layout.activity_edit_message);
        getRecyclerView();
        showEmptyView();
    }

    private void readIntentExtras() {
        isNicknameMode = getIntent().getBooleanExtra(EditProfilePresenter.EXTRA_REQUEST_KEY, false);
        originalValue = getIntent().getStringExtra(EditProfilePresenter.EXTRA_CHANGE_VALUE);
    }

    private void getRecyclerView() {
        editText = (EditText) findViewById(R.id.edit_text);
        // The limit is 14 characters for a nickname and 40 for a signature; the trim callback
        // recomputes the save state.
        editText.addTextChangedListener(new LengthLimitWatcher(isNicknameMode ? 14 : 40, new LengthLimitWatcher.OnTextTrimmedListener() {
            @Override
            public void onTrimmed(Editable s) {
                updateSaveState(s.toString());
            }
        }));

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The send action or an Enter key event saves; returning false leaves the default
                // handling in place, while true consumes any other action.
                if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String value = VdsAgent.trackEditTextSilent(editText).toString();
                    saveValue(value);
                    return false;
                }
                return true;
            }
        });

        editText.setText(originalValue);
        if (!TextUtils.isEmpty(originalValue)) {
            // Puts the cursor after the prefilled text.
            editText.setSelection(VdsAgent.trackEditTextSilent(editText).length());
        }

        // Nickname gets a 59dp field centred vertically with no top padding; signature gets a
        // 150dp field aligned to the top with 15dp top padding.
        editText.setHeight(DisplayUtils.dipToPxTruncated(isNicknameMode ? 59F : 150F));
        editText.setGravity(isNicknameMode ? Gravity.CENTER_VERTICAL : Gravity.TOP);
        editText.setPadding(DisplayUtils.dipToPxTruncated(15F), isNicknameMode ? 0 : DisplayUtils.dipToPxTruncated(15F), DisplayUtils.dipToPxTruncated(15F), 0);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarHelper.setTitle(isNicknameMode ? "昵称" : "签名");
        toolbarHelper.inflateMenu(R.menu.edit_profile, this);
        toolbarHelper.setMenuItemTextColor(R.id.edit_profile, getResources().getColor(R.color.wowo_color_28323232));
        toolbarHelper.setNavigationIcon(R.drawable.toolbar_back);
        toolbarHelper.setBarBackgroundColor(getResources().getColor(R.color.wowo_color_fff8f8f8));
    }

    private void updateSaveState(String newValue) {

        // Matching the original again turns the item back to its first colour; otherwise the
        // colour changes only on the first difference.
        if (TextUtils.equals(newValue, originalValue)) {
            hasChanges = false;
            toolbarHelper.setMenuItemTextColor(R.id.edit_profile, getResources().getColor(R.color.wowo_color_28323232));
        } else if (!hasChanges) {
            hasChanges = true;
            toolbarHelper.setMenuItemTextColor(R.id.edit_profile, getResources().getColor(R.color.wowo_color_64323232));

        }
    }

    @Override
    @Instrumented
    public boolean onMenuItemClick(MenuItem item) {
        VdsAgent.onMenuItemClick(this, item);
        // With no changes, only a toast is shown and the click is reported as not handled.
        if (hasChanges) {
            saveValue(VdsAgent.trackEditTextSilent(editText).toString());
        } else {
            ToastUtil.show("当前内容未发生改变");
        }
        // Reports whether a save was attempted, not whether it succeeded.
        boolean handled = hasChanges;
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    private void showEmptyView() {
        presenter = new EditProfilePresenter(this, this);
        presenter.attachView(EditUserMessageActivity.this);
    }

    private void saveValue(String value) {
        if (presenter == null) {
            return;
        }
        // A nickname must not be blank; a signature may be
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            // Whitespace-only text counts as blank; a blank signature is sent exactly as typed.
            if (isNicknameMode) {
                ToastUtil.show("用户名不能为空");
                return;
            }
        }
        if (isNicknameMode) {
            // On success the result comes back through showUserInfo; on error the presenter only
            // shows a toast and the screen stays open.
            presenter.updateNickName(value);
        } else {
            presenter.updateSignature(value);
        }

    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }


    @Override
    public void showUserInfo(WowoUserBean userBean) {
        // A response without base data leaves the screen open.
        if (userBean == null || userBean.base == null) {
            return;
        }
        Intent intent = new Intent();
        if (isNicknameMode) {
            // Returns the value the server saved, which may differ from the typed text.
            intent.putExtra(EditProfilePresenter.EXTRA_CHANGE_VALUE, userBean.base.nickName);
        } else {
            intent.putExtra(EditProfilePresenter.EXTRA_CHANGE_VALUE, userBean.base.signature);
        }
        DisplayUtils.hideKeyboard(this);
        // EditProfileActivity's flow reads EXTRA_CHANGE_VALUE from this RESULT_OK intent as
        // REQUEST_EDIT_NICKNAME or REQUEST_EDIT_SIGNATURE.
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        if (presenter != null) {
            // Closes out the presenter before the screen finishes, as EditProfileActivity does.
            presenter.onDestroy();
        }
        super.finish();
    }

    /**
     * Avatar, gender and returned-value updates are not used on this screen.
     */
    @Override
    public void showAvatar(String avatarPath) {
    }

    @Override
    public void showChangedValue(boolean isNickName, String chengValue) {

    }

    @Override
    public void showGender(String gender) {

    }
}
