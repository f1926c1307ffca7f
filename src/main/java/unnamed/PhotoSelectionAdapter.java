/*
 * Base RecyclerView adapter that keeps selected photos in a list alongside a list of albums, with
 * currentIndex choosing the album the getCurrent methods read. Membership uses List.contains, so
 * it follows Photo.equals; select adds at most once while toggleSelection adds or removes.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.image.bean.PhotoFolder;

import java.util.ArrayList;
import java.util.List;

public abstract class PhotoSelectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements PhotoSelection {

    public int currentIndex = 0;
    protected List<PhotoFolder> albums = new ArrayList<>();
    protected List<Photo> selectedPhotos = new ArrayList<>();

    @Override
    public boolean isSelected(Photo photo) {
        return getSelectedPhotos().contains(photo);
    }

    @Override
    public void toggleSelection(Photo photo) {
        if (selectedPhotos.contains(photo)) {
            selectedPhotos.remove(photo);
        } else {
            selectedPhotos.add(photo);
        }
    }

    @Override
    public void select(Photo photo) {
        if (!selectedPhotos.contains(photo)) {
            selectedPhotos.add(photo);
        }
    }

    @Override
    public void clearSelection() {
        // Clears each selected photo's checked flag before emptying the list; null entries are
        // skipped.
        for (Photo photo : selectedPhotos) {
            if (photo != null) {
                photo.checked = false;
            }
        }
        selectedPhotos.clear();
    }

    @Override
    public int getSelectedCount() {
        return selectedPhotos.size();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public List<Photo> getCurrentPhotos() {
        // currentIndex must be a valid album index; with no albums even index 0 throws.
        return albums.get(currentIndex).getPhotos();
    }

    public List<String> getCurrentPhotoIds() {
        List<String> ids = new ArrayList<>(getCurrentPhotos().size());
        for (Photo photo : getCurrentPhotos()) {
            ids.add(String.valueOf(photo.id));
        }
        return ids;
    }

    public boolean[] getCurrentSelectionStates() {
        List<Photo> photos = getCurrentPhotos();
        boolean[] selectionStates = new boolean[photos.size()];
        for (int loop = 0; loop < photos.size(); loop++) {
            // States come from each photo's own selected field, not from selectedPhotos or
            // checked.
            selectionStates[loop] = photos.get(loop).selected;
        }
        return selectionStates;
    }

    @Override
    public List<Photo> getSelectedPhotos() {
        // Returns the live list, so changes by the caller alter the selection directly.
        return selectedPhotos;
    }
}
