/*
 * Turns a view bound by UniversalAdapter into a click source. onEvent installs a listener that, on
 * each click, looks up the holder's current position and model and hands them to the subclass's
 * onClick.
 */
package com.talvetra.framework.view.adapter.eventhook;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.view.adapter.UniversalAdapter;

public abstract class OnClickEventHook<VH extends UniversalAdapter.ViewHolder> extends
        EventHook<VH> {

    public OnClickEventHook(@NonNull Class<VH> clazz) {
        super(clazz);
    }

    @Override
    public void onEvent(
            @NonNull View view,
            @NonNull final VH viewHolder,
            @NonNull final UniversalAdapter adapter
    ) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
				// Reports the click to the GrowingIO analytics agent before any app handling runs.
				VdsAgent.onClick(this, view);
				// Position is read at click time, not bind time, so items that moved since binding
				// report where they are now.
				int position = viewHolder.getAdapterPosition();
				UniversalAdapter.AbstractModel model = adapter.getModel(position);
				// Clicks on a holder no longer in the adapter, or with no model at that position,
				// are dropped, so onClick always gets a valid position and a non-null model.
				if (position != RecyclerView.NO_POSITION && model != null) {
					OnClickEventHook.this.onClick(view, viewHolder, position, model);
				}
            }
        });
    }

    public abstract void onClick(
            @NonNull View view,
            @NonNull VH viewHolder,
            int position,
            @NonNull UniversalAdapter.AbstractModel model
    );
}
