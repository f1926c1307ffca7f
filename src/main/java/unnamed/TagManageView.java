package unnamed;

/**
 * The note management screen as TagManagePresenter drives it.
 */
public interface TagManageView {

    /**
     * oversize: the load failed; gotZeroData: it succeeded with no notes.
     */
    void showLoadResult(boolean oversize, boolean gotZeroData);
}
