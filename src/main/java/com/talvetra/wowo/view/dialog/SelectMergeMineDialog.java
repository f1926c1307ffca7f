/*
 * Runs a multi-page selection dialog where each page shows up to four avatar tiles in a square
 * area, and tapping a tile toggles its selection. loadData() posts getQuestion. On success, the
 * returned MergeMineBean is stored, page 0 is laid out and the dialog is shown; an empty result
 * instead dismisses it and may open SignInFinishGuideDialog. The sure and notAll buttons post
 * submitAnswer for currentIndex. An ifNext of 1 in the reply lays out the next page; any other
 * reply closes the dialog. The close button posts breakAnswer and dismisses, and dismiss() resets
 * currentIndex to 0.
 */
package com.talvetra.wowo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.MergeMineBean;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.UIUtils;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.request.PostRequest;

import java.util.List;

import org.json.JSONObject;

public class SelectMergeMineDialog extends Dialog {

    private View close, sure, notAll;

    private Context context;

    /**
     * Parallel arrays indexed by tile slot 0 to 3: frameLayout[i], imageView[i], ring[i] and
     * ans[i] all describe the same tile.
     */
    private FrameLayout[] frameLayout = new FrameLayout[4];

    private ImageView[] imageView = new ImageView[4];
    private View[] ring = new View[4];

    private RelativeLayout imageContent;
    /**
     * ans[i] holds the key of tile i while it is selected and "" otherwise; it is cleared on every
     * page change.
     */
    private String[] ans = new String[4];

    /**
     * Index of the current page in bean.questions; it is also sent to the server as the 1-based
     * question number.
     */
    private int currentIndex;
    private MergeMineBean bean;
    private SignInFinishGuideDialog mGuideDialog;

    public SelectMergeMineDialog(Context context) {
        super(context);
        this.context = context;
        // Back and outside taps cannot close it; only the close button, a submit reply or an empty
        // question list dismiss it.
        setCancelable(false);
        setContentView(R.layout.layout_merge_mine);
        initView();
        initEnent();
    }

    /**
     * Callers use this rather than show(), because the dialog is shown from getQuestion's success
     * callback once data has arrived.
     */
    public void loadData() {
        getQuestion();
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams pams = window.getAttributes();
        // Window width is screen width minus 20dp; for example, a 1080 px screen at density 3
        // gives 1080 - 60 = 1020 px.
        pams.width = UIUtils.getScreenWidth() - UIUtils.dipToPx(20);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(pams);
        super.show();
    }

    private void initView() {
        close = findViewById(R.id.close);
        sure = findViewById(R.id.sure);
        notAll = findViewById(R.id.cancle);

        imageContent = (RelativeLayout) findViewById(R.id.image_content);
        frameLayout[0] = (FrameLayout) findViewById(R.id.frame_image);
        frameLayout[1] = (FrameLayout) findViewById(R.id.frame_image1);
        frameLayout[2] = (FrameLayout) findViewById(R.id.frame_image2);
        frameLayout[3] = (FrameLayout) findViewById(R.id.frame_image3);
        LinearLayout.LayoutParams size = (LinearLayout.LayoutParams) imageContent.getLayoutParams();
        size.weight = UIUtils.getScreenWidth() - UIUtils.dipToPx(20);
        // The tile area's height matches the window width set in show(), making the area square.
        size.height = (UIUtils.getScreenWidth() - UIUtils.dipToPx(20));
        imageContent.setLayoutParams(size);

        imageView[0] = (ImageView) findViewById(R.id.image);
        imageView[1] = (ImageView) findViewById(R.id.image1);
        imageView[2] = (ImageView) findViewById(R.id.image2);
        imageView[3] = (ImageView) findViewById(R.id.image3);

        ring[0] = findViewById(R.id.ring);
        ring[1] = findViewById(R.id.ring1);
        ring[2] = findViewById(R.id.ring2);
        ring[3] = findViewById(R.id.ring3);
    }

    private void initEnent() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                breakAnswer();
                dismiss();
            }
        });

        sure.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                submitAnswer(true, currentIndex);
            }
        });

        notAll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                submitAnswer(false, currentIndex);
            }
        });

        for (int i = 0; i < frameLayout.length; i++) {
            // The tag carries the slot index, so the click listener knows which tile was tapped.
            frameLayout[i].setTag(i);
            frameLayout[i].setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    int posion = (int) view.getTag();
                    // Ring visibility is the selection state; a selected tile is cleared to "" and
                    // its ring hidden, while an unselected one stores the key of item posion on
                    // page currentIndex.
                    boolean isSelect = ring[posion].getVisibility() == View.VISIBLE;
                    ans[posion] = isSelect ? "" : bean.questions.get(currentIndex).get(posion).key;
                    ring[posion].setVisibility(isSelect ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    private void showCurrentPage(int index) {
        // No data exists until getQuestion succeeds.
        if (bean == null) return;
        //第四页之后显示关闭按钮
        if (index > 3) {
            close.setVisibility(View.VISIBLE);
        }

        // If this page has no items, nothing is redrawn and the previous page's tiles and
        // selections remain.
        List<MergeMineBean.QuestionsBean> questionsBeans = BaseTypeUtils.getElementFromList(bean.questions, index);
        if (BaseTypeUtils.isListEmpty(questionsBeans)) return;
        int size = questionsBeans.size();
        // Positions are set from the item count before the tiles are filled.
        changeViewPosition(size);

        for (int i = 0; i < frameLayout.length; i++) {
            // Every slot is reset, so selections never carry over between pages; slots past the
            // page's item count are hidden with GONE and cannot be tapped.
            ring[i].setVisibility(View.GONE);
            ans[i] = "";
            MergeMineBean.QuestionsBean questionBean = BaseTypeUtils.getElementFromList(questionsBeans, i);
            if (questionBean == null) {
                frameLayout[i].setVisibility(View.GONE);
                continue;
            }
            frameLayout[i].setVisibility(View.VISIBLE);
            UserBaseBean baseBean = null;
            if (questionBean.user != null && questionBean.user.base != null) {
                baseBean = questionBean.user.base;
            }
            // Without user.base, the ImageView keeps whatever image it showed before.
            if (baseBean != null) {
                ImageLoadUtils.loadImage(context, imageView[i], WowoKit.getHeadPhoto(baseBean.headPhoto));
            }
        }
    }

    private void changeViewPosition(int size) {
        // Counts outside 1 to 4 leave positions untouched; at most four tiles are filled either
        // way, since the fill loop stops at frameLayout.length.
        switch (size) {
            case 1:
                setOneQuestion();
                break;
            case 2:
                setTwoQuestion();
                break;
            case 3:
                setThreeQuestion();
                break;
            case 4:
                setFourQuestion();
                break;
        }
    }

    private void setOneQuestion() {
        // Tile side is half of the screen width minus 78dp; at 1080 px and density 3: (1080 - 234)
        // / 2 = 423 px. The -1 passed to addRule is RelativeLayout.TRUE.
        int imagewidth = (UIUtils.getScreenWidth() - UIUtils.dipToPx(78)) / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout[0].getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        //重新设置布局参数
        params.width = imagewidth;
        params.height = imagewidth;
        frameLayout[0].setLayoutParams(params);
    }

    /**
     * Two tiles sit on a diagonal: the first near the top start corner, the second at the end with
     * top margin tile side minus 20dp.
     */
    private void setTwoQuestion() {
        for (int i = 0; i < 2; i++) {
            int imagewidth = (UIUtils.getScreenWidth() - UIUtils.dipToPx(78)) / 2;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout[i].getLayoutParams();
            if (i == 0) {
                //重新设置布局参数
                params.topMargin = UIUtils.dipToPx(20);
                params.leftMargin = UIUtils.dipToPx(38);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                //重新设置布局参数
                params.topMargin = imagewidth - UIUtils.dipToPx(20);
                params.rightMargin = UIUtils.dipToPx(38);
            }
            //重新设置布局参数
            params.width = imagewidth;
            params.height = imagewidth;
            frameLayout[i].setLayoutParams(params);
        }
    }

    /**
     * Tile 0 sits at the top end, tile 1 is vertically centred 36dp from the start, and tile 2
     * sits at the end one tile side plus 10dp lower.
     */
    private void setThreeQuestion() {
        for (int i = 0; i < 3; i++) {
            int imagewidth = (UIUtils.getScreenWidth() - UIUtils.dipToPx(78)) / 2;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout[i].getLayoutParams();
            if (i == 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                //重新设置布局参数
                params.rightMargin = UIUtils.dipToPx(38);
            } else if (i == 1) {
                params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                //重新设置布局参数
                params.leftMargin = UIUtils.dipToPx(36);
            } else if (i == 2) {
                params.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                params.rightMargin = UIUtils.dipToPx(38);
                params.topMargin = imagewidth + UIUtils.dipToPx(10);
            }
            params.width = imagewidth;
            params.height = imagewidth;
            frameLayout[i].setLayoutParams(params);
        }
    }

    /**
     * A 2x2 grid: the top row starts 38dp in, with tile 1 offset by 48dp plus a tile side (10dp
     * gap); the bottom row is anchored to the end and lowered by a tile side plus 10dp.
     */
    private void setFourQuestion() {
        for (int i = 0; i < 4; i++) {
            int imagewidth = (UIUtils.getScreenWidth() - UIUtils.dipToPx(78)) / 2;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout[i].getLayoutParams();
            if (i == 0) {
                params.leftMargin = UIUtils.dipToPx(38);
            } else if (i == 1) {
                //重新设置布局参数
                params.leftMargin = UIUtils.dipToPx(48) + imagewidth;
            } else if (i == 2) {
                params.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                //重新设置布局参数
                params.rightMargin = UIUtils.dipToPx(48) + imagewidth;
                params.topMargin = imagewidth + UIUtils.dipToPx(10);
            } else if (i == 3) {
                params.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                //重新设置布局参数
                params.rightMargin = UIUtils.dipToPx(38);
                params.topMargin = imagewidth + UIUtils.dipToPx(10);
            }
            //重新设置布局参数
            params.width = imagewidth;
            params.height = imagewidth;
            frameLayout[i].setLayoutParams(params);
        }
    }

    @Override
    public void dismiss() {
        // Resetting here means a later loadData and submit start again from question 1.
        currentIndex = 0;
        super.dismiss();
    }

    private void getQuestion() {
        // Sends empty answer and question params; the reply is parsed into MergeMineBean.
        PostRequest post = (PostRequest) BaseRetrofitHttp.post("/v1/account/merge/getQuestion").baseUrl(HttpConstant.getBaseUrl())
                .params("answer", "")
                .params("question", "");
        post.execute(new SimpleApiResult<MergeMineBean>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            public void onSuccess(MergeMineBean mergeMineBean) {
                // With no questions, the dialog closes without appearing and the guide dialog may
                // be offered instead.
                if (mergeMineBean == null || BaseTypeUtils.isListEmpty(mergeMineBean.questions)) {
                    dismiss();
                    showSignInFinishGuide();
                    return;
                }
                bean = mergeMineBean;
                showCurrentPage(0);
                // Shown only after bean is set and page 0 is laid out, so tile taps always find
                // data.
                VdsAgent.showDialog(SelectMergeMineDialog.this);
            }
        }.getCallBack());

    }

    private void showSignInFinishGuide() {
        // The guide appears only when the stored flag asks for it; the flag is updated before
        // showing, and an existing visible guide is not duplicated.
        boolean needShowSignFinishDialog = ObjectBoxUtils.needShowSignFinishDialog();
        if (needShowSignFinishDialog) {
            ObjectBoxUtils.setNeedShowSignFinishDialog(2);
            if (mGuideDialog == null || !mGuideDialog.isShowing()) {
                mGuideDialog = new SignInFinishGuideDialog(getContext());
                VdsAgent.showDialog(mGuideDialog);
            }
        }
    }

    /**
     * @param isSure true 表示点击了确定，false 表示点击了。不确定，不选任何选项直接提交即可
     */
    private void submitAnswer(boolean isSure, int index) {
        // The notAll path keeps this empty string and submits no selection.
        String mergeAns = "";
        if (isSure) {
            StringBuffer stringBuffer = new StringBuffer();
            // Joins the selected keys in slot order and drops the trailing comma; for example, ans
            // {k1, "", k3, ""} gives "k1,k3," and then "k1,k3".
            for (int i = 0; i < 4; i++) {
                if (!TextUtils.isEmpty(ans[i])) {
                    stringBuffer.append(ans[i]).append(",");
                }
            }
            mergeAns = stringBuffer.toString();
            // Pressing sure with nothing selected only shows a toast and sends no request.
            if (TextUtils.isEmpty(mergeAns)) {
                Toaster.show("请选答案");
                return;
            }
            mergeAns = mergeAns.substring(0, mergeAns.length() - 1);
        }

        PostRequest post = (PostRequest) BaseRetrofitHttp.post("/v1/account/merge/submitAnswer").baseUrl(HttpConstant.getBaseUrl())
                .params("question", "" + (index + 1))
                .params("answer", mergeAns);
        post.execute(new SimpleApiResult<String>() {
            @Override
            public void onError(ApiException apiException) {
                Toaster.show(apiException.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                if (context == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt returns 0 when ifNext is absent, so only an explicit 1 advances the
                    // page; any other value or an unparseable reply closes the dialog.
                    if (jsonObject.optInt("ifNext") == 1) {
                        currentIndex++;
                        showCurrentPage(currentIndex);
                    } else {
                        dismiss();
                    }
                } catch (Exception e) {
                    dismiss();
                }
            }
        }.getCallBack());
    }


    private void breakAnswer() {
        // The close listener dismisses right after posting, without waiting for this reply; only
        // an error produces feedback, as a toast.
        PostRequest post = (PostRequest) BaseRetrofitHttp.post("/v1/account/merge/breakAnswer").baseUrl(HttpConstant.getBaseUrl())
                .params("ifBreak", "1");
        post.execute(new SimpleApiResult<UserBean>() {
            @Override
            public void onError(ApiException apiException) {
                Toaster.show(apiException.getMessage());
            }

            @Override
            public void onSuccess(UserBean userBean) {
                if (context == null) return;

            }
        }.getCallBack());
    }
}
