package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talvetra.wwutil.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: the server-driven "goto" link scheme (jobs.md 1.4).
 */
@RunWith(RobolectricTestRunner.class)
public class JumpDispatcherTest {

    private Activity activity;

    @Before
    public void setUp() {
        AppUtils.setAppContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void knownKeyStartsItsAction() {
        String url = "{\"m\":{\"t\":\"短信\",\"a\":\"goto_sendSms\",\"prm\":\"{\\\"mobile\\\":\\\"10086\\\",\\\"msg\\\":\\\"hi\\\"}\"}}";
        boolean handled = JumpDispatcher.dispatch(new JumpParams.Builder().setUrl(url).setContext(activity).build());
        assertTrue(handled);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals("smsto:10086", started.getDataString());
        assertEquals("hi", started.getStringExtra("sms_body"));
    }

    @Test
    public void unknownKeyAsksForAnUpgrade() {
        boolean handled = JumpDispatcher.dispatch(new JumpParams.Builder()
                .setUrl("[标题|goto_not_in_this_version|{}]").setContext(activity).build());
        assertFalse(handled);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tosat_msg);
        assertEquals("当前版本不支持此功能，请检查升级", text.getText().toString());
    }
}
