/*
 * Phone-number entry step of the sign-in flow: a RelativeLayout that inflates its own layout and
 * enables the next button only when the trimmed input is 11 characters long. Each text change
 * re-measures the typed number in a hidden TextView and stretches a background view to fit it,
 * while the input row is centred once, at construction, from the hidden view's starting width.
 * Clicking next hands the trimmed number to the hosting WowoSignInUpActivity, stores it as the
 * last input, and posts a LoginRequest of type 0 with the shown country code through
 * EventPublisher. The context is cast to WowoSignInUpActivity during construction, so the view can
 * only be built inside that activity.
 */
package com.talvetra.wowo.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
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
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.wowo.login.R;
import com.talvetra.wowo.login.SimpleTextWatcher;
import com.talvetra.wowo.login.activity.WowoSignInUpActivity;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActionDialog;
import unnamed.EventPublisher;
import unnamed.LoginRequest;
import unnamed.OnItemSelectListener;
import unnamed.Router;
import unnamed.ToastUtil;

public class LayoutInputPhoneNum extends RelativeLayout implements View.OnClickListener {

    /** 根View */
    private View rootView;
    /** 手机号输入布局 */
    private RelativeLayout phoneLayout;
    /** 区号显示与选择View */
    private TextView countryCodeView;
    /** 用户协议View */
    private TextView agreementView;
    /** 手机号输入框 */
    private EditText phoneNumEdit;
    /** 下一步按钮 */
    private ImageView nextButton;
    /** 标题文本 */
    private TextView titleView;
    /** 标题图标 */
    private ImageView titleIcon;
    /** 随输入内容改变宽度的背景View */
    private View alphaView;
    /** 隐藏View用于测试文本输入宽度 */
    private TextView hideView;
    /** 国家区号列表 */
    private String[] countryCodes;


    /**
     * Hosting context, used for string lookups and cast to WowoSignInUpActivity or Activity when a
     * step needs the host.
     */
    private Context context;

    /**
     * Layout params of alphaView, cached once in initView and changed in place on every text
     * change by setTargetMeasureWidth.
     */
    private RelativeLayout.LayoutParams alphaLayoutParams;

    public LayoutInputPhoneNum(Context context) {
        this(context, null);
    }

    public LayoutInputPhoneNum(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, and the view tree is inflated and wired at once, so
     * child fields are set before any public method runs.
     */
    public LayoutInputPhoneNum(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(this.context);
    }

    /**
     * Takes over the host's shared title bar. Clicks on the icon reach onClick, which acts on them
     * only if the icon carries one of the handled ids, such as R.id.back, which finishes the
     * activity.
     */
    public void bindTitle(TextView textView, ImageView imageView) {
        titleView = textView;
        titleIcon = imageView;
        titleIcon.setVisibility(VISIBLE);
        titleIcon.setOnClickListener(this);
        titleView.setText(context.getString(R.string.input_phonenum));
    }

    private void initView(Context context) {
        // With a null context every child field stays null.
        if (context == null) {
            return;
        }

        // Inflating with this as root attaches the layout's children directly under this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.wowo_view_input_phone_num, this);

        phoneLayout = (RelativeLayout) DisplayUtils.findViewById(rootView, R.id.layout_input_phonenum);
        countryCodeView = (TextView) DisplayUtils.findViewById(rootView, R.id.input_country_code);
        agreementView = (TextView) DisplayUtils.findViewById(rootView, R.id.user_agreement);
        phoneNumEdit = (EditText) DisplayUtils.findViewById(rootView, R.id.input_phonenum);
        nextButton = (ImageView) DisplayUtils.findViewById(rootView, R.id.btn_next);
        alphaView = DisplayUtils.findViewById(rootView, R.id.alpha_view);
        hideView = (TextView) DisplayUtils.findViewById(rootView, R.id.hide);

        agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        alphaLayoutParams = (RelativeLayout.LayoutParams)alphaView.getLayoutParams();
        // Next stays disabled until the text watcher sees exactly 11 trimmed characters.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);

        phoneNumEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                String phoneNum = s.toString();
                setTargetMeasureWidth(phoneNum);
                // An 11-digit number with surrounding spaces still trims to 11 and enables next,
                // while 10 or 12 characters disable it again.
                nextButton.setEnabled(phoneNum.trim().length() == 11);
                if (phoneNum.trim().length() == 11) {
                    ((WowoSignInUpActivity)LayoutInputPhoneNum.this.context).getRecyclerView();
                }
            }
        });

        ((WowoSignInUpActivity)context).showInputMethod(phoneNumEdit);  //显示软件盘

        // Measuring with spec 0 (UNSPECIFIED) gives the hidden view's natural width for the text
        // it has from the layout, and that text is cleared right after being measured.
        hideView.measure(0, 0);
        int targetWidth = hideView.getMeasuredWidth();
        hideView.setText("");

        RelativeLayout.LayoutParams params = (LayoutParams) phoneLayout.getLayoutParams();
        // Centres the row. For example, on a 1080 px screen with a 300 px measured width, and 110
        // dp converting to 330 px, the left margin is (1080 - 300 - 330) / 2 = 225 px.
        params.leftMargin = (DisplayUtils.getScreenWidth() - targetWidth - DisplayUtils.dipToPxTruncated(110)) / 2;
        phoneLayout.setLayoutParams(params);

        agreementView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Opens the in-app web view route with the policy page address as its URL extra.
                Router.getInstance().build("/app/webview")
                        .withString("webview.url", "https://h5.app.example/privacyPolicy.html")
                        .navigation();
            }
        });
    }

    public void reset() {
    }

    public void setPhoneNum(String phoneNum) {
        // Null or empty input is ignored, so an existing entry is never cleared here. A non-empty
        // value passes through the text watcher, which updates the width and the next button.
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneNumEdit.setText(phoneNum);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Every click is reported to VdsAgent before dispatch, and ids not listed below are
        // ignored.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.input_phonenum) {
            ((WowoSignInUpActivity)context).showInputMethod(phoneNumEdit);
        } else if (v.getId() == R.id.btn_next) {
            submitPhoneNum();
        } else if (v.getId() == R.id.input_country_code) {
            showCountryCodePicker();
        } else if (v.getId() == R.id.back) {
            ((Activity)context).finish();
        }
    }

    /**
     * Validates again before acting, then writes the number to the activity, to the stored last
     * input and to the event bus, in that order.
     */
    private void submitPhoneNum() {
        // The length is checked on the trimmed text, as in the text watcher.
        if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(phoneNumEdit)) || VdsAgent.trackEditTextSilent(phoneNumEdit).toString().trim().length() != 11) {
            ToastUtil.show("请填写正确的电话号码");
            return;
        }

        ((WowoSignInUpActivity)context).setPhoneNum(VdsAgent.trackEditTextSilent(phoneNumEdit).toString().trim());
        // Here String.valueOf(...).trim() yields the same text as toString().trim(), because the
        // field was checked to be non-empty above.
        ObjectBoxUtils.setLastInputPhoneNum(String.valueOf(VdsAgent.trackEditTextSilent(phoneNumEdit)).trim());

        //push事件
        LoginRequest loginRequest =new LoginRequest();
        // Type 0 marks the phone-number step. The other views in this package post types 3, 4 and
        // 5.
        loginRequest.type=0;
        // Sent exactly as shown, so a code chosen in the picker carries the leading "+" it added.
        loginRequest.countryCode=countryCodeView.getText().toString();
        loginRequest.mobile=VdsAgent.trackEditTextSilent(phoneNumEdit).toString().trim();
        EventPublisher.post(loginRequest);
    }

    /**
     * Loads the code list from resources on first use, and again after detachment has cleared it.
     * The chosen entry is reduced to its digits and shown with a "+" prefix.
     */
    private void showCountryCodePicker() {
        if (context == null) {
            return;
        }
        if (ValueUtils.isEmpty(countryCodes)) {
            countryCodes = context.getResources().getStringArray(R.array.country_codes);
        }
        ActionDialog dialog = new ActionDialog(context, countryCodes);
        dialog.setTitle("选择国家区号");
        dialog.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                if (ValueUtils.getItem(countryCodes, index) != null) {
                    // Only a non-null item from ValueUtils.getItem leads to an update. An entry
                    // such as "Canada +1" becomes "+1".
                    countryCodeView.setText("+" + extractDigits(countryCodes[index]));
                }
            }
        });
        // A Dialog instance is shown through VdsAgent.showDialog, and anything else through its
        // own show().
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the cached array makes the next picker load it from resources again.
        if (countryCodes != null) {
            countryCodes = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Removes every non-digit character: "+86" gives "86", and text with no digits gives "". Null
     * or empty input returns null.
     */
    public String extractDigits(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        Pattern p = Pattern.compile("[^0-9]");  //除数字外的其他字符
        Matcher m = p.matcher(src);
        return m.replaceAll("");
    }

    @Override
    public void setVisibility(int visibility) {
        // When shown, takes the shared title bar back by making the icon visible, pointing its
        // clicks here and setting the phone-number title. Any other visibility value is only
        // passed through.
        if (visibility == View.VISIBLE) {
            if (titleIcon != null) {
                titleIcon.setVisibility(View.VISIBLE);
                titleIcon.setOnClickListener(this);
            }
            if (titleView != null) {
                titleView.setText(context.getString(R.string.input_phonenum));
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * 设置背景View的宽度
     */
    private void setTargetMeasureWidth(String phoneNum) {
        //初始时的宽度
        int targetMeasureWidth = DisplayUtils.dipToPxTruncated(85);
        // With no text the width stays at the 85 dp default. Otherwise it is the measured text
        // width plus 110 dp, the same extra width used when the row was centred.
        if (!TextUtils.isEmpty(phoneNum)) {
            hideView.setText(phoneNum);
            hideView.measure(0, 0);
            int textWidth = hideView.getMeasuredWidth();
            targetMeasureWidth = textWidth + DisplayUtils.dipToPxTruncated(110);
        }

        // Writing the cached params back through setLayoutParams is what triggers a new layout
        // pass with the new width.
        alphaLayoutParams.width = targetMeasureWidth;
        alphaView.setLayoutParams(alphaLayoutParams);
    }
}
