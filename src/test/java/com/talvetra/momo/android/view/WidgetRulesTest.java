package com.talvetra.momo.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.talvetra.momo.android.R;
import com.talvetra.momo.android.view.textview.AnimTextView;
import com.talvetra.momo.android.view.util.TooLongValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    @Test
    public void tooLongValidatorTrimsByWeightFromTheEnd() {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        input.addTextChangedListener(new TooLongValidator(10, null));
        input.setText("abcdefghijkl");
        assertEquals("abcdefghij", input.getText().toString());
        // Non-ASCII characters weigh 2, so only five of them fit.
        input.setText("一二三四五六七");
        assertEquals("一二三四五", input.getText().toString());
        // An emoji (a surrogate pair) is removed whole.
        input.setText("abcdefghi\uD83D\uDE00");
        assertEquals("abcdefghi", input.getText().toString());
    }

    @Test
    public void switchButtonTogglesOnClickAndReportsEachChange() {
        final List<Boolean> changes = new ArrayList<>();
        MomoSwitchButton button = new MomoSwitchButton(RuntimeEnvironment.getApplication());
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                changes.add(checked);
            }
        });
        button.performClick();
        assertTrue(button.isChecked());
        button.setChecked(false);
        assertFalse(button.isChecked());
        assertEquals(2, changes.size());
        assertTrue(changes.get(0));
        assertFalse(changes.get(1));
    }

    @Test
    public void switchButtonDropsADragThatIsCancelled() {
        MomoSwitchButton button = new MomoSwitchButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.msb_switch_width, "120px").addAttribute(R.attr.msb_switch_height, "60px").build());
        button.measure(0, 0);
        button.layout(0, 0, 120, 60);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 30, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 60, 30, 0));
        assertEquals(30f, (float) ReflectionHelpers.getField(button, "sliderX"), 0f);
        // a scrolling parent takes the gesture: the slider goes back and the switch stays off
        button.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_CANCEL, 60, 30, 0));
        assertEquals(0f, (float) ReflectionHelpers.getField(button, "sliderX"), 0f);
        assertFalse(button.isChecked());
    }

    @Test
    public void switchButtonTogglesOnAHeldTapWithALittleJitter() {
        MomoSwitchButton button = new MomoSwitchButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.msb_switch_width, "120px").addAttribute(R.attr.msb_switch_height, "60px").build());
        button.setChecked(true);
        button.measure(0, 0);
        button.layout(0, 0, 120, 60);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 90, 30, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 91, 30, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 91, 30, 0));
        assertFalse(button.isChecked());
    }

    @Test
    public void colorTextViewKeepsAShaderSetFromOutsideWhenMeasuredAgain() {
        ColorTextView text = new ColorTextView(RuntimeEnvironment.getApplication());
        Shader custom = new LinearGradient(0, 0, 100, 0, 0xffff0000, 0xff0000ff, Shader.TileMode.CLAMP);
        text.setShader(custom);
        int exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        text.measure(exactly, exactly);
        text.measure(exactly, exactly);
        assertSame(custom, ReflectionHelpers.getField(text, "shader"));
    }

    @Test
    public void animTextViewCountsTheRunsItStarted() {
        AnimTextView text = new AnimTextView(RuntimeEnvironment.getApplication());
        text.play();
        text.play();
        assertTrue(text.hasRunMoreThan(1));
        assertFalse(text.hasRunMoreThan(2));
    }

    @Test
    public void loadLayoutSwitchesBetweenLoadingErrorAndContent() {
        PublicLoadLayout layout = new PublicLoadLayout(RuntimeEnvironment.getApplication());
        View loading = layout.findViewById(R.id.loading_layout);
        View error = layout.findViewById(R.id.public_error_layout);
        final int[] reloads = {0};
        layout.setLoadListener(new PublicLoadLayout.LoadListener() {
            @Override
            public void onRetry() {
            }

            @Override
            public void onReload() {
                reloads[0]++;
            }
        }, true);

        layout.showLoading();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        layout.showError(R.drawable.scan_error, "failed", "");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.error_text2).getVisibility());
        layout.showNetworkError();
        layout.findViewById(R.id.error_text2).performClick();
        assertEquals(1, reloads[0]);
        layout.showContent();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void loadLayoutShowsTheHintAgainAfterAnErrorWithoutOne() {
        PublicLoadLayout layout = new PublicLoadLayout(RuntimeEnvironment.getApplication());
        View hint = layout.findViewById(R.id.error_text2);
        layout.showError(R.drawable.icon_data_error, "暂无纸条", "");
        assertEquals(View.GONE, hint.getVisibility());
        layout.showNetworkError();
        assertEquals(View.VISIBLE, hint.getVisibility());
        layout.showError(R.drawable.icon_data_error, "暂无纸条", "");
        layout.showEmpty();
        assertEquals(View.VISIBLE, hint.getVisibility());
    }
}
