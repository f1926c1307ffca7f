package unnamed;

/**
 * Pull-to-refresh callback of RefreshLayout.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
