package com.talvetra.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A step switched in before its fragment has loaded gets onStepIn2 once, after the load; a step
 * switched out before the load is not told.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseStepFragmentTest {

    public static class Step extends BaseStepFragment {
        int stepIns;
        int stepOuts;
        int loads;

        @Override
        protected int getLayout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initViews(View contentView) {
        }

        @Override
        protected void onLoad() {
            loads++;
        }

        @Override
        public void onStepIn2() {
            stepIns++;
        }

        @Override
        public void onStepOut() {
            stepOuts++;
        }
    }

    @Test
    public void stepInBeforeLoadIsDeliveredOnceAfterTheLoad() {
        Step step = new Step();
        step.dispatchStepOut();
        step.dispatchStepIn();
        assertEquals(0, step.stepIns);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, step).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(step.isLoaded());
        assertEquals(1, step.loads);
        assertEquals(1, step.stepIns);
        assertEquals(0, step.stepOuts);

        step.dispatchStepIn();
        assertEquals(2, step.stepIns);
    }
}
