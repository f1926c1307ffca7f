/*
 * Nickname and gender step of the sign-in flow. Two tappable layouts act as a radio pair:
 * setRadioGroupStyle stores the gender code and swaps icons, labels and enabled state, and the
 * male option is selected at start. The name field is limited to 20 characters by
 * LengthLimitWatcher, and next is enabled whenever its text is non-empty. Next posts a
 * LoginRequest of type 3 with the name and the gender code.
 */
package com.talvetra.wowo.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.wowo.login.R;
import com.talvetra.wwutil.DisplayUtils;

import unnamed.EventPublisher;
import unnamed.LengthLimitWatcher;
import unnamed.LoginRequest;

public class LayoutInputUserMessage extends RelativeLayout implements View.OnClickListener {

    private View rootView;
    private EditText nameEdit;
    private ImageView manIcon;
    private ImageView womanIcon;
    private TextView manLabel;
    private TextView womanLabel;
    private RelativeLayout manLayout;
    private RelativeLayout womanLayout;
    private ImageView nextButton;
    private TextView titleView;
    private ImageView titleIcon;

    private Context context;
    /**
     * "1" for male and "2" for female, set to "1" during initView.
     */
    private String gender;

    public LayoutInputUserMessage(Context context) {
        this(context, null);
    }

    public LayoutInputUserMessage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutInputUserMessage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(this.context);
    }

    /**
     * Only stores the references. The title is applied in setVisibility.
     */
    public void bindTitle(TextView titleView, ImageView titleIcon) {
        this.titleView = titleView;
        this.titleIcon = titleIcon;
    }

    private void initView(Context context) {
        // With a null context every child field stays null.
        if (context == null) {
            return;
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.wowo_layout_input_user_message, this);

        nameEdit = (EditText) DisplayUtils.findViewById(rootView, R.id.input_user_name);
        manLayout = (RelativeLayout) DisplayUtils.findViewById(rootView, R.id.layout_man);
        womanLayout = (RelativeLayout) DisplayUtils.findViewById(rootView, R.id.layout_woman);
        manIcon = (ImageView) DisplayUtils.findViewById(rootView, R.id.man);
        womanIcon = (ImageView) DisplayUtils.findViewById(rootView, R.id.woman);
        manLabel = (TextView) DisplayUtils.findViewById(rootView, R.id.tv_man);
        womanLabel = (TextView) DisplayUtils.findViewById(rootView, R.id.tv_woman);
        nextButton = (ImageView) DisplayUtils.findViewById(rootView, R.id.btn_next);

        // Male is preselected, so gender holds a value before any tap.
        setRadioGroupStyle(true);
        nextButton.setEnabled(false);
        manLayout.setOnClickListener(this);
        womanLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        //输入昵称设置
        nameEdit.addTextChangedListener(new LengthLimitWatcher(20, new LengthLimitWatcher.OnTextTrimmedListener(){

            @Override
            public void onTrimmed(Editable text) {
                // Text made only of spaces is not empty here, so it enables next.
                if (text != null && !TextUtils.isEmpty(text.toString())) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        }));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.layout_man) {
            setRadioGroupStyle(true);
        } else if (v.getId() == R.id.layout_woman) {
            setRadioGroupStyle(false);
        } else if (v.getId() == R.id.btn_next) {
            submit();
        }
    }

    /**
     * The name is sent untrimmed, with gender as last chosen.
     */
    private void submit() {
        LoginRequest loginRequest =new LoginRequest();
        loginRequest.type=3;
        loginRequest.nickName=VdsAgent.trackEditTextSilent(nameEdit).toString();
        loginRequest.gender=gender;
        EventPublisher.post(loginRequest);
    }

    /**
     * For man = true: gender becomes "1", the male layout is disabled so a repeat tap is not
     * delivered, the female layout is enabled, the male label is hidden while the female label
     * shows, and the male icon switches to its big drawable.
     */
    private void setRadioGroupStyle(boolean man) {
        gender = man ? "1" : "2";
        manLayout.setEnabled(!man);
        womanLayout.setEnabled(man);
        manLabel.setVisibility(man ? View.GONE : View.VISIBLE);
        womanLabel.setVisibility(man ? View.VISIBLE : View.GONE);
        manIcon.setImageResource(man ? R.drawable.icon_boy_big : R.drawable.icon_boy);
        womanIcon.setImageResource(man ? R.drawable.icon_girl : R.drawable.icon_girl_big);
    }

    @Override
    public void setVisibility(int visibility) {
        // This step hides the title icon and removes its listener, so no back action is offered
        // here.
        if (visibility == View.VISIBLE) {
            if (titleIcon != null) {
                titleIcon.setVisibility(View.GONE);
                titleIcon.setOnClickListener(null);
            }
            if (titleView != null) {
                titleView.setText(context.getString(R.string.input_user_name));
            }
        }
        super.setVisibility(visibility);
    }

}
