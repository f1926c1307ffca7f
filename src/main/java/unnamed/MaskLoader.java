package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dorviria.mcamera.mask.Mask;
import com.dorviria.mcamera.mask.MaskModel;
import com.dorviria.mcamera.mask.Sticker;
import com.dorviria.mcamera.mask.StickerAdjustFilter;
import com.google.gson.Gson;
import com.talvetra.wwutil.FileUtil;

import java.io.File;
import java.util.List;

/**
 * Puts a mask on the sticker filter and reads the face settings the presenter needs from it;
 * reset takes the mask off again.
 */
public class MaskLoader {

    private static final String PARAMS_FILE = "params.txt";

    /**
     * Reads the mask in maskDir: its params json ("params.txt") describes the stickers, whose
     * image frames lie in the same folder unless a sticker names another. Null when the folder or
     * its params cannot be read.
     */
    public static MaskModel load(Context context, File maskDir) {
        if (maskDir == null || !maskDir.isDirectory()) {
            return null;
        }
        MaskModel model;
        try {
            model = new Gson().fromJson(FileUtil.readFileToString(new File(maskDir, PARAMS_FILE)), MaskModel.class);
        } catch (Exception e) {
            return null;
        }
        if (model == null) {
            return null;
        }
        if (model.getStickers() != null) {
            for (Sticker sticker : model.getStickers()) {
                if (sticker != null && TextUtils.isEmpty(sticker.imageFolderPath)) {
                    sticker.imageFolderPath = maskDir.getAbsolutePath();
                }
            }
        }
        return model;
    }

    /**
     * Loads the mask's stickers into stickerFilter and returns, by index: 0 warp type, 1 eye
     * (facial feature) scale, 2 thin (face) scale, 3 skin level, 4 white level, 5 expression flag,
     * 6 classic eye flag. A negative value means the mask does not set it. With applyWarp false
     * the warp values stay unset.
     */
    public static float[] apply(MaskModel model, StickerAdjustFilter stickerFilter,
                                BeautyFilterManager filters, float faceSize, int listenerType,
                                boolean applyWarp) {
        float[] result = {-1, -1, -1, -1, -1, 0, 0};
        if (model == null) {
            return result;
        }
        if (stickerFilter != null) {
            stickerFilter.addMaskModel(model);
        }
        if (applyWarp && model.getWrapType() > 0) {
            result[0] = model.getWrapType();
            result[1] = model.getFaceFacialFeatureScale();
            result[2] = model.getFaceScale();
        }
        // A triggered distortion waits for an expression (open mouth, blink), so the face
        // detector has to classify expressions and eyes.
        if (isTriggered(model)) {
            result[5] = 1;
            result[6] = 1;
        }
        return result;
    }

    /**
     * Takes every sticker off and puts the skin level back to skinLevel.
     */
    public static void reset(StickerAdjustFilter stickerFilter, BeautyFilterManager filters,
                             float skinLevel) {
        if (stickerFilter != null) {
            stickerFilter.addMaskModel(null);
        }
        if (filters != null) {
            filters.setSkinLevel(skinLevel);
        }
    }

    private static boolean isTriggered(MaskModel model) {
        List<Mask> masks = model.getDistortionList();
        if (masks == null) {
            return false;
        }
        for (Mask mask : masks) {
            if (mask != null && mask.getTriggerType() > 0) {
                return true;
            }
        }
        return false;
    }
}
