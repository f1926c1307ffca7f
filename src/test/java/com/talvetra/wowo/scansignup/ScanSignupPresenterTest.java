package com.talvetra.wowo.scansignup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.dorviria.mcamera.mask.MaskModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A mask with a trigger hint shows the hint on the sign-up screen and hides it 2 s later; a new
 * mask within the 2 s restarts the wait.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanSignupPresenterTest {

    private final List<String> tips = new ArrayList<>();

    private final ScanSignupView view = new ScanSignupView() {
        @Override
        public void showTip(int visibility, String content) {
            tips.add((visibility == View.VISIBLE ? "show " : "hide ") + content);
        }
    };

    @Test
    public void triggerTipShowsThenHidesAfterTwoSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScanSignupPresenter presenter = new ScanSignupPresenter(null, activity, new SurfaceView(activity));
        presenter.attachView(view);
        MaskModel mask = new Gson().fromJson("{\"triggerTip\":{\"content\":\"张嘴\"}}", MaskModel.class);

        presenter.applyMask(mask, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        presenter.applyMask(mask, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("[show 张嘴, show 张嘴]", tips.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("[show 张嘴, show 张嘴, hide ]", tips.toString());

        presenter.detachView();
        presenter.applyMask(mask, false);
        assertEquals(3, tips.size());
    }
}
