package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * What the note management screen asks of its presenter.
 */
public interface TagManageContract {

    void setupRecyclerView(RecyclerView recyclerView);

    void setEditMode(boolean editMode);

    void loadTags();
}
