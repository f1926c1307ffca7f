package com.dorviria.scan.listener;

import com.dorviria.scan.bean.MNCouple;

/**
 * Result of MScanManager.compareCouple.
 */
public interface OnCoupleCompareListener {

    void onCompareResult(MNCouple couple);

    void onError(int errorCode);
}
