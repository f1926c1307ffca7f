/*
 * Shows an on-screen log of scan debug events in a list inflated from a view stub. A subscriber
 * passes each event to onEvent, which appends it to the list and scrolls to it. Subscription
 * follows the activity: it is registered on construction and on resume while the panel is visible,
 * and unregistered on pause. close unregisters and hides the panel, and the visibility check then
 * keeps it from registering again.
 */
package com.talvetra.wowo.home.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvetra.framework.base.BaseAbsLifecycle;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.event.ScanDebugEvent;
import com.talvetra.framework.event.subscriber.MainThreadSubscriber;
import com.talvetra.framework.log.WowoLog;
import com.talvetra.wowo.R;
import com.talvetra.wowo.home.adapter.DebugLogAdapter;
import com.talvetra.wowo.home.bridge.IScanDebug;

import java.util.ArrayList;
import java.util.List;

public class ScanDebugController extends BaseAbsLifecycle implements IScanDebug {

    private BaseActivity activity;
    private ViewStub viewStub;
    private FrameLayout debugLayout;
    private RecyclerView recyclerView;
    private DebugLogAdapter adapter;
    private List<ScanDebugEvent> eventList;
    private boolean isRegistered;
    private TextView tvClose;

    /**
     * The subscriber field is initialised before this body runs, so register can succeed here. The
     * lifecycle owner must be a BaseActivity.
     */
    public ScanDebugController(IActivityLifecycle activity) {
        super(activity);
        this.activity = (BaseActivity) activity;
        isRegistered = false;
        init();
        register();
    }

    @Override
    public void init() {
        viewStub = (ViewStub) activity.findViewById(R.id.scan_debug_layout);
        // Requires the stub to be in the activity layout.
        debugLayout = (FrameLayout) viewStub.inflate();
        recyclerView = (RecyclerView) debugLayout.findViewById(R.id.scan_debug_list);
        debugLayout.setVisibility(View.VISIBLE);

        tvClose = (TextView) debugLayout.findViewById(R.id.debug_close);
        tvClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ScanDebugController.this.close();
            }
        });

        // Without the list view, no event list or adapter is created.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            eventList = new ArrayList<>();
            adapter = new DebugLogAdapter(eventList);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        register();
    }

    private void register() {
        // isRegistered prevents registering twice, and a panel set to GONE by close is never
        // registered again.
        if (!isRegistered && scanDebugSubscriber != null && debugLayout.getVisibility() != View.GONE) {
            scanDebugSubscriber.register();
            isRegistered = true;
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Clearing the flag lets the next resume register again.
        if (scanDebugSubscriber != null) {
            scanDebugSubscriber.unregister();
            isRegistered = false;
        }
    }

    @Override
    public void onEvent(ScanDebugEvent event) {
        if (eventList == null) {
            init();
        }

        // Each event is appended to the shared list, then only the new last row is announced and
        // scrolled into view.
        eventList.add(event);
        adapter.setDataOnly(eventList);
        adapter.notifyItemInserted(eventList.size() - 1);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void close() {
        // isRegistered is left as is; the GONE check in register is what blocks registration after
        // close.
        if (scanDebugSubscriber != null) {
            scanDebugSubscriber.unregister();
        }

        debugLayout.removeAllViews();
        debugLayout.setVisibility(View.GONE);
    }

    /**
     * Forwards each ScanDebugEvent to onEvent, then logs that it was received.
     */
    public MainThreadSubscriber scanDebugSubscriber = new MainThreadSubscriber<ScanDebugEvent>() {
        @Override
        public void onEventMainThread(ScanDebugEvent event) {
            ScanDebugController.this.onEvent(event);
            WowoLog.d("收到消息");
        }
    };

}
