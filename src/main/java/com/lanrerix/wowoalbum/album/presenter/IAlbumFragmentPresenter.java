/*
 * Contract the album view uses to load media, switch the current directory, handle item taps, sync
 * the selection returned from another screen and stop loading on destroy. AlbumFragmentPresenter
 * implements it.
 */
package com.lanrerix.wowoalbum.album.presenter;

import com.talvetra.framework.image.bean.AlbumDirectory;
import com.talvetra.framework.image.bean.Photo;

import java.util.ArrayList;

public interface IAlbumFragmentPresenter {

    void loadMedias();

    ArrayList<AlbumDirectory> getDirectories();

    ArrayList<Photo> getCurrentMedias();

    ArrayList<Photo> getSelectedMedias();

    String getCurrentDirectoryName();

    void changeDirectory(int pos);

    void handleItemClick(Photo photo, int position);

    void updateSelectMedias(ArrayList<Photo> resultMedias, boolean backDirectly);

    void onDestroy();
}
