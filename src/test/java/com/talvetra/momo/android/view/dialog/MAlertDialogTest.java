package com.talvetra.momo.android.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import com.talvetra.momo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MAlertDialogTest {

    private Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AlertDialogStyle);
        return activity;
    }

    @Test
    public void confirmButtonRunsItsListenerAndLockedDismissIsSwallowedOnce() {
        final List<String> clicks = new ArrayList<>();
        MAlertDialog dialog = MAlertDialog.makeConfirm(activity(), "delete?", "cancel", "ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicks.add("cancel");
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicks.add("ok");
                    }
                });
        dialog.show();
        assertEquals("ok", dialog.getButton(MAlertDialog.INDEX_RIGHT).getText().toString());
        dialog.getButton(MAlertDialog.INDEX_RIGHT).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("ok"), clicks);
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.lockDismiss();
        dialog.dismiss();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listDialogReportsTheTappedRowAndCloses() {
        final int[] selected = {-1};
        MAlertListDialog dialog = new MAlertListDialog(activity(), new String[]{"edit", "delete"});
        dialog.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                selected[0] = position;
            }
        });
        dialog.show();
        ListView list = dialog.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(1, selected[0]);
        assertFalse(dialog.isShowing());
    }
}
