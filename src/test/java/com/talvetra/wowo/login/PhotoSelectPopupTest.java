package com.talvetra.wowo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.talvetra.wowo.login.view.PhotoSelectPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatar step's picture source choice: camera or gallery, each closing the popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoSelectPopupTest {

    private final List<String> calls = new ArrayList<>();

    private PhotoSelectPopup shown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        PhotoSelectPopup popup = new PhotoSelectPopup(activity, new PhotoSelectPopup.PhotoSelectListener() {
            @Override
            public void openCamera() {
                calls.add("camera");
            }

            @Override
            public void openGallery() {
                calls.add("gallery");
            }
        });
        popup.showAt(anchor);
        popup.showAt(anchor);
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void eachChoiceCallsItsSourceAndCloses() {
        PhotoSelectPopup popup = shown();
        popup.getContentView().findViewById(R.id.open_camera).performClick();
        assertFalse(popup.isShowing());

        popup = shown();
        popup.getContentView().findViewById(R.id.select_photo).performClick();
        assertFalse(popup.isShowing());
        assertEquals("[camera, gallery]", calls.toString());
    }

    @Test
    public void cancelOnlyCloses() {
        PhotoSelectPopup popup = shown();
        popup.getContentView().findViewById(R.id.cancle_tv).performClick();
        assertFalse(popup.isShowing());
        assertTrue(calls.isEmpty());
    }
}
