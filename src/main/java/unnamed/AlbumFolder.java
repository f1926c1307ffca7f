/*
 * Holds one photo folder: its name, path, cover image path, modification time and a photo list
 * that starts empty. Identity rests only on name and path, since equals and hashCode both use just
 * those two, so the cover, date and photos never affect equality.
 */
package unnamed;

import android.text.TextUtils;

import com.talvetra.framework.image.bean.Photo;

import java.util.ArrayList;

public class AlbumFolder {

    private String name;
    private String path;
    private String coverPath;
    private long dateModified;
    private ArrayList<Photo> photos = new ArrayList<>();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AlbumFolder)) {
            return false;
        }
        AlbumFolder another = (AlbumFolder)obj;
        return TextUtils.equals(this.name, another.name) && TextUtils.equals(this.path, another.path);
    }

    @Override
    public int hashCode() {
        // A null name or path hashes as 0, e.g. name "a" (hash 97) with a null path gives 97 * 31
        // + 0 = 3007; changing name or path while the folder sits in a HashSet or HashMap leaves
        // it under its old hash.
        return (name == null ? 0 : name.hashCode()) * 31 + (path == null ? 0 : path.hashCode());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }

    // Uses the first photo as cover, preferring its thumbnail path when present
    public void updateCoverPath() {
        // A null or empty list keeps the previous coverPath instead of clearing it.
        if (photos == null || photos.isEmpty()) {
            return;
        }

        Photo p = photos.get(0);
        coverPath = TextUtils.isEmpty(p.thumbPath) ? p.path : p.thumbPath;
    }
}
