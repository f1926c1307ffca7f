package com.talvetra.wowo.login;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.talvetra.wowo.login.view.CodeInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The six-box code entry of the sign-in and sign-up code step: what it reports to the
 * step's Next button and what each box shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodeInputViewTest {

    private final List<String> reports = new ArrayList<>();

    private CodeInputView view() {
        CodeInputView view = new CodeInputView(RuntimeEnvironment.getApplication());
        view.setNextActionEnable(new CodeInputView.OnCodeInputListener() {
            @Override
            public void onCodeIncomplete() {
                reports.add("incomplete");
            }

            @Override
            public void onCodeComplete(String code) {
                reports.add(code);
            }
        });
        return view;
    }

    @Test
    public void sixDigitsCompleteTheCodeAndLongerTextPassesOnlyTheFirstSix() {
        CodeInputView view = view();
        view.getEditText().setText("12345");
        view.getEditText().setText("123456");
        view.getEditText().setText("1234567");
        assertEquals("[incomplete, 123456, 123456]", reports.toString());
        assertEquals("6", ((TextView) view.findViewById(R.id.tv_6)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.image_6).getVisibility());
    }

    @Test
    public void clearingTheCodeEmptiesTheBoxesAndReportsIncomplete() {
        CodeInputView view = view();
        view.getEditText().setText("123");
        assertEquals("3", ((TextView) view.findViewById(R.id.tv_3)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.image_4).getVisibility());

        view.clearCode();
        assertEquals("incomplete", reports.get(reports.size() - 1));
        assertEquals("", ((TextView) view.findViewById(R.id.tv_1)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.image_1).getVisibility());
    }
}
