/*
 * Contract for an album screen's controller: start and release loading, read the album groups and
 * the shown album's photos, track the chosen album, and apply clicks and selection updates.
 */
package unnamed;

import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.image.bean.PhotoGroup;

import java.util.ArrayList;

public interface AlbumController {
    void startLoad();

    ArrayList<PhotoGroup> getAlbums();

    ArrayList<Photo> getCurrentPhotos();

    ArrayList<Photo> getSelectedPhotos();

    String getCurrentAlbumName();

    void setSelectedIndex(int index);

    void onPhotoClicked(Photo photo,int position);

    void updateSelection(ArrayList<Photo> droppingPhotos, boolean disableSelectable);

    void release();

}
