/*
 * Keeps a single static photo selection that any caller can read, set, or clear back to null.
 */
package unnamed;

import com.talvetra.framework.image.bean.Photo;

import java.util.List;

public class SelectedPhotos {
    public static List<Photo> selectedPhotos;

    public static void clearSelected() {
        if (selectedPhotos != null) {
            selectedPhotos = null;
        }
    }
}
