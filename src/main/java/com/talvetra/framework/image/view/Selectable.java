package com.talvetra.framework.image.view;

import com.talvetra.framework.image.bean.Photo;

import java.util.List;

/**
 * Contract for a view that keeps a set of selected photos. toggleSelection flips one photo's
 * state, and clearSelection empties the set.
 */
public interface Selectable {

    /**
     * Checks whether a photo is selected.
     *
     * @return true, if selected
     */
    public boolean isSelected(Photo f);

    /**
     * Clear selection.
     */
    public void clearSelection();

    /**
     * Toggle selection state.
     *
     * @param photo the photo
     */
    public void toggleSelection(Photo photo);


    /**
     * Sets the selection.
     *
     * @param photo the new selection
     */
    public void setSelection(Photo photo);


    /**
     * Gets the selected items.
     *
     * @return the selected items
     */
    public List<Photo> getSelectedPhotos();


    /**
     * Gets the selected item count.
     *
     * @return the selected item count
     */
    public int getSelectedItemCount();

}
