/*
 * Code-entry widget that mirrors the text of one EditText into six digit cells, each a TextView
 * paired with a placeholder ImageView. A text watcher refreshes the cells after every change. It
 * also tells the listener whether six characters are present, passing the first six when they are.
 * Selection menus and IME editor actions on the EditText are suppressed.
 */
package com.talvetra.wowo.login.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.wowo.login.R;
import com.talvetra.wowo.login.SimpleTextWatcher;
import com.talvetra.wwutil.ValueUtils;

public class CodeInputView extends FrameLayout {
    /**
     * Parallel arrays of six. Cell i shows character i, and its image is visible only while that
     * position is empty.
     */
    private TextView[] digitViews;
    private ImageView[] digitImages;
    private EditText editText;
    /**
     * Latest full text of the EditText, which can be longer than six characters.
     */
    private String currentCode;
    /**
     * Receives completeness changes. It may be null, in which case the watcher only updates the
     * cells.
     */
    OnCodeInputListener listener;

    public CodeInputView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public CodeInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CodeInputView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CodeInputView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * All four constructors route here. attrs is not read in this method.
     */
    protected void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.wowo_layout_code_input_view, this);
        editText = (EditText) findViewById(R.id.input);
        // Disable the text selection menu
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });
        // Returning true consumes every IME action, so the keyboard's action key has no default
        // effect on this field.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                return true;
            }
        });
        // The arrays are sized to six and the watcher loops over six fixed indices, so the
        // inflated layout must provide all twelve views.
        digitViews = new TextView[6];
        digitViews[0] = (TextView) findViewById(R.id.tv_1);
        digitViews[1] = (TextView) findViewById(R.id.tv_2);
        digitViews[2] = (TextView) findViewById(R.id.tv_3);
        digitViews[3] = (TextView) findViewById(R.id.tv_4);
        digitViews[4] = (TextView) findViewById(R.id.tv_5);
        digitViews[5] = (TextView) findViewById(R.id.tv_6);
        digitImages = new ImageView[6];
        digitImages[0] = (ImageView) findViewById(R.id.image_1);
        digitImages[1] = (ImageView) findViewById(R.id.image_2);
        digitImages[2] = (ImageView) findViewById(R.id.image_3);
        digitImages[3] = (ImageView) findViewById(R.id.image_4);
        digitImages[4] = (ImageView) findViewById(R.id.image_5);
        digitImages[5] = (ImageView) findViewById(R.id.image_6);
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                currentCode = s.toString();
                // Index of the last filled cell, capped at 5. For "123", textNum is 2, so cells
                // 0-2 show 1, 2 and 3 while cells 3-5 are cleared and show their images. Empty
                // text gives -1, which clears every cell.
                int textNum = Math.min(5, s.length() - 1);
                for (int i = 0; i < 6; i++) {
                    if (i <= textNum) {
                        digitImages[i].setVisibility(GONE);
                        digitViews[i].setText(currentCode.subSequence(i, i + 1));
                    } else {
                        digitViews[i].setText("");
                        digitImages[i].setVisibility(VISIBLE);
                    }
                }
                // Six or more characters count as complete, and only the first six are passed on.
                // For example, "1234567" reports "123456".
                if (currentCode.length() < 6) {
                    if (listener != null) {
                        listener.onCodeIncomplete();
                    }
                } else {
                    if (listener != null) {
                        listener.onCodeComplete(currentCode.subSequence(0, 6).toString());
                    }
                }
            }
        });
    }

    /**
     * Replaces any previous listener; passing null silences the callbacks.
     */
    public void setNextActionEnable(OnCodeInputListener listener) {
        this.listener = listener;
    }

    /**
     * setText("") fires the watcher, which already clears the cells and reports an incomplete
     * code. The loop below also tolerates an empty array or null cell views.
     */
    public void clearCode() {
        if (editText != null) {
            editText.setText("");
        }
        if (ValueUtils.isEmpty(digitViews)) {
            return;
        }
        for (int i = 0; i < digitViews.length; i++) {
            TextView digitView = digitViews[i];
            if (digitView != null) {
                digitView.setText("");
            }
        }
    }

    /**
     * Exposed so the host can click or clear the field directly.
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * The watcher calls onCodeIncomplete after any change that leaves fewer than six characters,
     * and onCodeComplete with the first six otherwise.
     */
    public interface OnCodeInputListener {
        void onCodeIncomplete();

        void onCodeComplete(String code);
    }
}
