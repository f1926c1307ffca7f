/*
 * Contract for a photo-sharing screen: it shows or hides user tags, adds a tag, finds the tag at a
 * point, reads the caption, and saves and shares the edited photo.
 */
package unnamed;

import android.graphics.Bitmap;

import com.talvetra.framework.bean.UserTagBean;

public interface PhotoShareView {

    void setTagsVisible(boolean showTags);

    void addUserTag(UserTagBean userTagBean);

    int getTagIndexAt(float x, float y);

    String getCaption();

    void saveAndShare(boolean sync, String filePath, int effectType, String base64ExtraData, String nativeEffectId, Bitmap previewBitmap);

}
