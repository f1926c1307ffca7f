package com.talvetra.framework.image.view;

import android.support.v7.widget.RecyclerView;

import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.image.bean.PhotoDirectory;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over the photos of one of several directories, keeping which photos are selected.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements Selectable {

    public int currentDirectoryIndex = 0;
    protected List<PhotoDirectory> photoDirectories = new ArrayList<>();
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
    public void setSelection(Photo photo) {
        if (!selectedPhotos.contains(photo)) {
            selectedPhotos.add(photo);
        }
    }

    @Override
    public void clearSelection() {
        selectedPhotos.clear();
    }

    @Override
    public int getSelectedItemCount() {
        return selectedPhotos.size();
    }

    public List<Photo> getCurrentPhotos() {
        return photoDirectories.get(currentDirectoryIndex).getPhotos();
    }

    @Override
    public List<Photo> getSelectedPhotos() {
        return selectedPhotos;
    }
}
