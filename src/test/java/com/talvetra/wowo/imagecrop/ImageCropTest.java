package com.talvetra.wowo.imagecrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.talvetra.wowo.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppUtils;
import unnamed.Router;

/**
 * The avatar picture goes through /app/imageCrop (ImageDecorateActivity with its
 * ImageCropFragment), which saves the square crop and hands its path back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageCropTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity caller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.setAppContext(app);
        Router.init(app);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Routes to the crop screen the way LayoutInputUserAvatar.cropImage does and opens it. */
    private ImageDecorateActivity crop(int size, File out) throws Exception {
        Bitmap picture = Bitmap.createBitmap(size, size * 3 / 2, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 120, 90));
        File in = folder.newFile("in.png");
        FileOutputStream stream = new FileOutputStream(in);
        picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();

        Router.getInstance().build("/app/imageCrop")
                .withInt("aspectY", 1)
                .withInt("aspectX", 1)
                .withInt("minsize", 300)
                .withString("inputFilePath", in.getAbsolutePath())
                .withString("outputFilePath", out.getAbsolutePath())
                .navigation(caller, 1002);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ImageDecorateActivity.class, intent).setup().get();
    }

    @Test
    public void confirmingSavesTheSquareCropAndReturnsItsPath() throws Exception {
        File out = new File(folder.getRoot(), "avatar.jpg");
        ImageDecorateActivity activity = crop(400, out);
        assertTrue(!activity.isFinishing());

        activity.findViewById(R.id.imagefactory_btn2).performClick();
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(out.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("outputFilePath"));
        Bitmap saved = BitmapFactory.decodeFile(out.getAbsolutePath());
        assertNotNull(saved);
        assertEquals(saved.getWidth(), saved.getHeight());
    }

    @Test
    public void aPictureUnderTheMinimumSizeIsRefused() throws Exception {
        ImageDecorateActivity activity = crop(200, new File(folder.getRoot(), "small.jpg"));
        assertTrue(activity.isFinishing());
        assertEquals(ImageDecorateActivity.RESULT_TOO_SMALL2, shadowOf(activity).getResultCode());
    }
}
