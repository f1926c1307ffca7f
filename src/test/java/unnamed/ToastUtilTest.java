package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;
import android.widget.Toast;

import com.talvetra.wowo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Toasts go through Toaster: plain ones always, error/debug ones only in debug mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    @Before
    public void setUp() {
        AppUtils.setAppContext(RuntimeEnvironment.getApplication());
        AppUtils.debugMode = false;
    }

    @Test
    public void showPutsTheTextInTheToastAndErrorsOnlyShowInDebug() {
        ToastUtil.showError("数据出错");
        assertNull(ShadowToast.getLatestToast());

        ToastUtil.show("网络连接异常");
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals("网络连接异常", ((TextView) toast.getView().findViewById(R.id.tosat_msg)).getText().toString());

        AppUtils.debugMode = true;
        ToastUtil.showError("长按");
        assertEquals("长按", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tosat_msg)).getText().toString());
    }
}
