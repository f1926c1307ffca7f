package com.talvetra.wowo.view.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppUtils;

/**
 * The sign-up scan overlay: built on the first step, and its hint only follows a quality or
 * position problem once the same problem has been reported several frames in a row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanLayoutTest {

    private static final String TURN = "慢慢转动头部，直到圆点全部散开";

    private ScanLayout layout;

    @Before
    public void setUp() {
        AppUtils.setAppContext(RuntimeEnvironment.getApplication());
        AppUtils.debugMode = false;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new ScanLayout(activity);
        activity.setContentView(layout);
    }

    private TextView hint() {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
        }
        return null;
    }

    @Test
    public void theFirstStepBuildsTheRingAndTheHint() {
        assertEquals(0, layout.getChildCount());
        layout.onStepFrontStart();
        assertNotNull(hint());
        assertEquals(TURN, hint().getText().toString());
        // the dim circle, the hint and one dot per ring point; later steps add nothing
        int children = layout.getChildCount();
        assertTrue(children > 2);
        layout.onStepFrontEnd(null);
        assertEquals(children, layout.getChildCount());
    }

    @Test
    public void aProblemShowsOnlyAfterRepeatedReports() {
        layout.onStepFrontStart();
        for (int i = 0; i < 6; i++) {
            layout.onErrorFactRect(0, 2);
        }
        assertEquals(TURN, hint().getText().toString());
        layout.onErrorFactRect(0, 2);
        assertEquals("请在光线适当的环境录入", hint().getText().toString());

        // a face outside the frame: the count restarts on the change, so again the seventh shows
        for (int i = 0; i < 6; i++) {
            layout.onErrorFactRect(1, 1);
        }
        assertEquals("请在光线适当的环境录入", hint().getText().toString());
        layout.onErrorFactRect(1, 1);
        assertEquals("请保持脸部在取景框内", hint().getText().toString());

        layout.onNoFace();
        assertEquals(TURN, hint().getText().toString());
    }

    @Test
    public void noFaceBeforeTheFirstStepIsHarmless() {
        layout.onNoFace();
        assertEquals(0, layout.getChildCount());
        layout.onStepFrontStart();
        assertEquals(TURN, hint().getText().toString());
    }
}
