package unnamed;

import android.text.TextUtils;

/**
 * A gallery image found by the media scan: MediaStore id, file path, times as text (seconds) and
 * the stored orientation. sampleSize is set when the image is decoded for scanning. Two items are
 * equal when they name the same file.
 */
public class ImageItem {

    public int id;

    public String path;

    public String takeTime;

    public String modifyTime;

    public int orientation;

    public int sampleSize = 1;

    public ImageItem(int id, String path, String takeTime, String modifyTime, int orientation) {
        this.id = id;
        this.path = path;
        this.takeTime = takeTime;
        this.modifyTime = modifyTime;
        this.orientation = orientation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        return TextUtils.equals(path, ((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
