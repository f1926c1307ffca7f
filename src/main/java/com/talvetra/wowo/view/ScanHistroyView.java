package com.talvetra.wowo.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.talvetra.framework.base.PresenterHost;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.DisplayUtils;

import unnamed.HistoryPresenter;
import unnamed.HistoryView;

/**
 * The scan history panel of the home camera. It lies below the screen and is pulled up by a swipe
 * or by the history entrance; each time it opens it reloads who was scanned in the last 24 hours.
 */
public class ScanHistroyView extends ScanSlidingRelativeLayout implements HistoryView {

    /**
     * Y of the hidden panel, the same as the sliding layout uses: the top edge at the screen
     * bottom.
     */
    private final int hiddenY = DisplayUtils.getRealScreenHeight();

    private HistoryPresenter presenter;
    private RecyclerView listView;
    private View emptyView;
    private OnSlidingListener listener;

    public ScanHistroyView(Context context) {
        this(context, null);
    }

    public ScanHistroyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_scan_history, this, true);
        listView = findViewById(R.id.history_list);
        emptyView = findViewById(R.id.list_history_tip);
        setY(hiddenY);
    }

    public void bindViews(PresenterHost host, ImageView albumEntrance, ImageView switchCamera, ImageView historyEntrance) {
        presenter = new HistoryPresenter(host, getContext());
        presenter.attachView(this);
        setHitViews(albumEntrance, historyEntrance);
    }

    public void setupList() {
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (presenter != null) {
            presenter.attachRecyclerView(listView);
        }
    }

    public void setListener(final OnSlidingListener listener) {
        this.listener = listener;
        setOnSlidingListener(new OnSlidingListener() {
            @Override
            public void onSlideProgress(float percent) {
                if (ScanHistroyView.this.listener != null) {
                    ScanHistroyView.this.listener.onSlideProgress(percent);
                }
            }

            @Override
            public void onShown() {
                showHistory();
                if (ScanHistroyView.this.listener != null) {
                    ScanHistroyView.this.listener.onShown();
                }
            }

            @Override
            public void onHidden() {
                if (ScanHistroyView.this.listener != null) {
                    ScanHistroyView.this.listener.onHidden();
                }
            }
        });
    }

    /**
     * Moves the panel to the given share of the way up (0 hidden, 1 open). Returns false when
     * there is nothing to move (no presenter bound yet).
     */
    public boolean applySlideProgress(float progress) {
        if (presenter == null) {
            return false;
        }
        setY(hiddenY * (1f - progress));
        return true;
    }

    /**
     * Opens (open true) or closes the panel from where it is now.
     */
    public void setSlideState(boolean open, float progress) {
        if (open) {
            show();
        } else {
            hide();
        }
    }

    /**
     * True while the panel is open or partly pulled up.
     */
    public boolean isSliding() {
        return getY() < hiddenY;
    }

    @Override
    public void showHistory() {
        if (presenter != null) {
            presenter.loadHistory();
        }
    }

    @Override
    public void setIsEmpty(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
