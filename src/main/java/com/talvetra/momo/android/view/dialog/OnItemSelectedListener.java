package com.talvetra.momo.android.view.dialog;

/**
 * Callback of MAlertListDialog. The position is the adapter index of the tapped row.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
