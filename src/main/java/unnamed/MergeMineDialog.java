/*
 * Runs a multi-step question dialog: each step shows up to four images, the user toggles some and
 * submits or skips, and the server decides whether another step follows. refresh() fetches the
 * questions and shows the dialog only once data arrives. A frame tap writes the chosen key into
 * answers for its slot. Submit joins those keys and sends them with questionIndex; a reply with
 * ifNext of 1 advances questionIndex and redraws. dismiss resets questionIndex to 0 and may open a
 * SignInFinishDialog; the close button also sends a break request first.
 */
package unnamed;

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
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.MergeMineBean;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.exception.ApiException;

import java.util.List;

import org.json.JSONObject;

public class MergeMineDialog extends Dialog {

    private View closeButton, sureButton, cancelButton;
    private RelativeLayout imageContent;
    /**
     * frameLayouts, imageViews, ringViews and answers are parallel arrays indexed by slot 0 to 3;
     * a visible ring marks the slot as selected.
     */
    private FrameLayout[] frameLayouts = new FrameLayout[4];
    private ImageView[] imageViews = new ImageView[4];
    private View[] ringViews = new View[4];
    private Context context;
    private SignInFinishDialog signFinishDialog;
    private int questionIndex;
    /**
     * Each entry holds the chosen question key for that slot, or "" when the slot is not selected.
     */
    private String[] answers = new String[4];
    private MergeMineBean mergeBean;


    public MergeMineDialog(Context context) {
        super(context);
        this.context = context;
        // Not cancelable, so back and outside taps do nothing; the only exits are the close button
        // or a server reply that ends the flow.
        setCancelable(false);
        setContentView(R.layout.layout_merge_mine);
        findViews();
        bindListeners();
    }

    public void refresh() {
        loadQuestions();
    }

    @Override
    public void show() {
        Window window = getWindow();
        // The transparent window background lets the layout's own drawing show, and the width is
        // set to the screen width minus 20dp before super.show so it takes effect on first
        // display.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(20.0F);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wlp);
        super.show();
    }

    private void findViews() {
        closeButton = findViewById(R.id.close);
        sureButton = findViewById(R.id.sure);
        cancelButton = findViewById(R.id.cancle);

        imageContent = findViewById(R.id.image_content);
        frameLayouts[0] = findViewById(R.id.frame_image);
        frameLayouts[1] = findViewById(R.id.frame_image1);
        frameLayouts[2] = findViewById(R.id.frame_image2);
        frameLayouts[3] = findViewById(R.id.frame_image3);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageContent.getLayoutParams();
        layoutParams.weight = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(20.0F);
        // Sets the image area's height to the same screen width minus 20dp as the dialog width,
        // giving it a square area.
        layoutParams.height = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(20.0F);
        imageContent.setLayoutParams(layoutParams);

        imageViews[0] = findViewById(R.id.image);
        imageViews[1] = findViewById(R.id.image1);
        imageViews[2] = findViewById(R.id.image2);
        imageViews[3] = findViewById(R.id.image3);

        ringViews[0] = findViewById(R.id.ring);
        ringViews[1] = findViewById(R.id.ring1);
        ringViews[2] = findViewById(R.id.ring2);
        ringViews[3] = findViewById(R.id.ring3);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The break request is sent before dismiss, and dismiss resets questionIndex and
                // may show the sign-in finish dialog.
                breakAnswer();
                dismiss();
            }
        });

        sureButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Both buttons submit the current questionIndex; sure sends the selected keys,
                // cancel sends an empty answer.
                submitAnswer(true, questionIndex);
            }
        });
        cancelButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                submitAnswer(false, questionIndex);
            }
        });

        for (int i = 0; i < frameLayouts.length; i++) {
            frameLayouts[i].setTag(i);
            frameLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The tag set above is the slot index. The key lookup requires mergeBean to be
                    // loaded, which holds because frames are only visible after showQuestion.
                    int index = (int) v.getTag();
                    boolean isSelected = ringViews[index].getVisibility() == View.VISIBLE;
                    // Tapping a selected slot clears its answer and hides the ring; tapping an
                    // unselected one stores that question's key and shows the ring.
                    answers[index] = isSelected ? "" : mergeBean.questions.get(questionIndex).get(index).key;
                    ringViews[index].setVisibility(isSelected ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    private void showQuestion(int index) {
        if (mergeBean == null) return;
        // The close button is only made visible here, from the fifth step on (index 4), and this
        // class never hides it again.
        if (index > 3) {
            closeButton.setVisibility(View.VISIBLE);
        }
        List<MergeMineBean.QuestionsBean> questions = ValueUtils.getItem(mergeBean.questions, index);
        // A missing or empty step returns without changing the current display.
        if (ValueUtils.isEmpty(questions)) return;
        layoutByCount(questions.size());
        for (int i = 0; i < 4; i++) {
            ringViews[i].setVisibility(View.GONE);
            // a hidden ring means no chosen answer for this slot
            answers[i] = "";
            MergeMineBean.QuestionsBean question = ValueUtils.getItem(questions, i);
            if (question == null) {
                // Slots beyond the step's question count are hidden, so a step with two questions
                // leaves frames 2 and 3 gone.
                frameLayouts[i].setVisibility(View.GONE);
                continue;
            }
            frameLayouts[i].setVisibility(View.VISIBLE);
            UserBaseBean userBase = null;
            if (question.user != null && question.user.base != null) {
                userBase = question.user.base;
            }
            // Without user base data the frame stays visible but its image is not reloaded.
            if (userBase != null) {
                ImageLoader.loadUrl(context, imageViews[i], WowoUtils.toSmallImageUrl(userBase.headPhoto));
            }
        }
    }

    private void layoutByCount(int count) {
        // Counts outside 1 to 4 leave the frame layout parameters as they are.
        switch (count) {
            case 1:
                layoutOneImage();
                break;
            case 2:
                layoutTwoImages();
                break;
            case 3:
                layoutThreeImages();
                break;
            case 4:
                layoutFourImages();
                break;
        }
    }

    private void layoutOneImage() {
        // Every layout uses the same square size, half of the screen width minus 78dp; e.g. if the
        // screen is 1080px and 78dp converts to 234px, each image is (1080 - 234) / 2 = 423px.
        int imageSize = (DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(78.0F)) / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayouts[0].getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        params.width = imageSize;
        params.height = imageSize;
        frameLayouts[0].setLayoutParams(params);
    }

    private void layoutTwoImages() {
        for (int i = 0; i < 2; i++) {
            int imageSize = (DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(78.0F)) / 2;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayouts[i].getLayoutParams();
            if (i == 0) {
                params.topMargin = DisplayUtils.dipToPxTruncated(20.0F);
                params.leftMargin = DisplayUtils.dipToPxTruncated(38.0F);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                // The second image is pushed down by nearly its own size, staggering it below the
                // first and against the right edge.
                params.topMargin = imageSize - DisplayUtils.dipToPxTruncated(20.0F);
                params.rightMargin = DisplayUtils.dipToPxTruncated(38.0F);
            }
            params.width = imageSize;
            params.height = imageSize;
            frameLayouts[i].setLayoutParams(params);
        }
    }

    private void layoutThreeImages() {
        for (int i = 0; i < 3; i++) {
            int imageSize = (DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(78.0F)) / 2;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayouts[i].getLayoutParams();
            if (i == 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                params.rightMargin = DisplayUtils.dipToPxTruncated(38.0F);
            } else if (i == 1) {
                params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                params.leftMargin = DisplayUtils.dipToPxTruncated(36.0F);
            } else if (i == 2) {
                params.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                params.rightMargin = DisplayUtils.dipToPxTruncated(38.0F);
                // The third image sits below the first on the right side, one image size plus 10dp
                // down.
                params.topMargin = imageSize + DisplayUtils.dipToPxTruncated(10.0F);
            }
            params.width = imageSize;
            params.height = imageSize;
            frameLayouts[i].setLayoutParams(params);
        }
    }

    private void layoutFourImages() {
        for (int i = 0; i < 4; i++) {
            int imageSize = (DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(78.0F)) / 2;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayouts[i].getLayoutParams();
            if (i == 0) {
                params.leftMargin = DisplayUtils.dipToPxTruncated(38.0F);
            } else if (i == 1) {
                // The second image sits to the right of the first, one image size plus 48dp from
                // the left; the bottom two mirror this from the right edge one row lower.
                params.leftMargin = DisplayUtils.dipToPxTruncated(48.0F) + imageSize;
            } else if (i == 2) {
                params.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                params.rightMargin = DisplayUtils.dipToPxTruncated(48.0F) + imageSize;
                params.topMargin = DisplayUtils.dipToPxTruncated(10.0F) + imageSize;
            } else if (i == 3) {
                params.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                params.rightMargin = DisplayUtils.dipToPxTruncated(38.0F);
                params.topMargin = DisplayUtils.dipToPxTruncated(10.0F) + imageSize;
            }
            params.width = imageSize;
            params.height = imageSize;
            frameLayouts[i].setLayoutParams(params);
        }
    }

    @Override
    public void dismiss() {
        // Resetting questionIndex means the next refresh starts from the first step; the sign-in
        // finish dialog is opened before this dialog closes.
        questionIndex = 0;
        showSignFinishDialog();
        super.dismiss();
    }

    private void loadQuestions() {
        ((ApiRequest) ApiClient.create("/v1/account/merge/getQuestion")
                .addParams(RequestParams.defaults())
                .addParam("answer", "")
                .addParam("question", ""))
                .enqueue(new BaseApiRequest<MergeMineBean>() {
            @Override
            public void onSuccess(MergeMineBean mergeMineBean) {
                // With no questions the dialog is dismissed, which still resets state and may open
                // the sign-in finish dialog.
                if (mergeMineBean == null || ValueUtils.isEmpty(mergeMineBean.questions)) {
                    MergeMineDialog.this.dismiss();
                    return;
                }
                mergeBean = mergeMineBean;
                showQuestion(0);
                MergeMineDialog dialog = MergeMineDialog.this;
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    // The dialog is shown only after the first step is laid out, so it never
                    // appears empty; a failed load leaves it unshown.
                    VdsAgent.showDialog(dialog);
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        }.execute());
    }

    private void showSignFinishDialog() {
        // The flag is set to 2 once this path runs, and a new dialog is made only when none is
        // currently showing, so repeated dismisses do not stack them.
        if (ObjectBoxUtils.needShowSignFinishDialog()) {
            ObjectBoxUtils.setNeedShowSignFinishDialog(2);
            if (signFinishDialog == null || !signFinishDialog.isShowing()) {
                signFinishDialog = new SignInFinishDialog(getContext());
                SignInFinishDialog dialog = signFinishDialog;
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog(dialog);
                }
            }
        }
    }

    private void submitAnswer(boolean ifAswer, int question) {
        String realAnswer = "";
        if (ifAswer) {
            StringBuffer mergeAnswer = new StringBuffer();
            // Selected keys are joined in slot order, then the trailing comma is cut; e.g. answers
            // ["a", "", "c", ""] build "a,c," and send "a,c".
            for (int i = 0; i < 4; i++) {
                if (!TextUtils.isEmpty(answers[i])) {
                    mergeAnswer.append(answers[i]);
                    mergeAnswer.append(",");
                }
            }
            realAnswer = mergeAnswer.toString();
            if (TextUtils.isEmpty(realAnswer)) {
                // With nothing selected, a toast asks the user to choose an answer and no request
                // is sent.
                ToastUtil.show("请选答案");
                return;
            }
            realAnswer = realAnswer.substring(0, realAnswer.length() - 1);
        }
        ((ApiRequest) ApiClient.create("/v1/account/merge/submitAnswer")
                .addParams(RequestParams.defaults())
                .addParam("question", question + 1 + "")
                .addParam("answer", realAnswer))
                .enqueue(new BaseApiRequest<String>() {
            @Override
            public void onSuccess(String strings) {
                if (context == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(strings);
                    // Only ifNext of exactly 1 continues; a missing key reads as 0 and ends the
                    // flow like any other value.
                    if (jsonObject.optInt("ifNext") == 1) {
                        questionIndex++;
                        showQuestion(questionIndex);
                    } else {
                        MergeMineDialog.this.dismiss();
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON also ends the flow through dismiss.
                    MergeMineDialog.this.dismiss();
                }
            }

            @Override
            public void onError(ApiException e) {
                // On a request error questionIndex and the selections stay unchanged, so the user
                // can submit again.
                ToastUtil.show(e.getMessage());
            }
        }.execute());
    }

    private void breakAnswer() {
        ((ApiRequest) ApiClient.create("/v1/account/merge/breakAnswer")
                .addParams(RequestParams.defaults())
                .addParam("ifBreak", "1"))
                .enqueue(new BaseApiRequest<UserBean>() {
            @Override
            public void onSuccess(UserBean strings) {
                // The reply body is not used; only a failure is shown, as a toast.
                if (context == null) return;
            }

            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }
        }.execute());
    }
}
