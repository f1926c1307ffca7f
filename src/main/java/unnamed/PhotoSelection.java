/*
 * Contract for querying, counting, toggling, adding and clearing a set of selected photos.
 */
package unnamed;

import com.talvetra.framework.image.bean.Photo;

import java.util.List;

public interface PhotoSelection {
    boolean isSelected(Photo photo);
    int getSelectedCount();
    List<Photo> getSelectedPhotos();
    void toggleSelection(Photo photo);

    void select(Photo photo);

    void clearSelection();
}
