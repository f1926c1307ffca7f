package com.talvetra.wowo.view.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.wowo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppUtils;

/**
 * The live scan's result row: another user's row offers "like" and hides the mood icon, the
 * signed-in user's own row the other way round; each icon reports its click type with the user.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanOperatingViewTest {

    private ScanOperatingView view;
    private WowoUserBean clickedUser;
    private int clickedType = -1;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.setAppContext(app);
        ObjectBoxUtils.init(app);
        ObjectBoxUtils.setWowoId("me");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ScanOperatingView(activity);
        activity.setContentView(view);
        view.setOnScanOperatingViewClick(new ScanOperatingView.OnOperatingClickListener() {
            @Override
            public void onClick(WowoUserBean user, int clickType) {
                clickedUser = user;
                clickedType = clickType;
            }
        });
    }

    @After
    public void tearDown() {
        ObjectBoxUtils.close();
    }

    private static WowoUserBean user(String wowoId) {
        WowoUserBean user = new WowoUserBean();
        user.base = new UserBaseBean();
        user.base.wowoId = wowoId;
        return user;
    }

    @Test
    public void anotherUsersRowOffersLikeAndReportsTheClickedIcon() {
        WowoUserBean other = user("other");
        view.setData(other);
        assertEquals(View.VISIBLE, view.findViewById(R.id.user_like).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.show_mood).getVisibility());

        view.findViewById(R.id.user_like).performClick();
        assertSame(other, clickedUser);
        assertEquals(1, clickedType);
        view.findViewById(R.id.show_more).performClick();
        assertEquals(3, clickedType);
    }

    @Test
    public void ownRowHidesLikeAndShowsTheMood() {
        view.setData(user("me"));
        assertEquals(View.GONE, view.findViewById(R.id.user_like).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.show_mood).getVisibility());
        view.findViewById(R.id.show_mood).performClick();
        assertEquals(4, clickedType);
    }
}
