/*
 * Sizes pending sync work to the current network and reports a numeric network level.
 */
package com.talvetra.framework.im.main;

import com.talvetra.framework.im.sync.SyncPendingQueue;
import com.talvetra.wwutil.NetworkUtils;

public class NetworkSyncPolicy extends SyncPendingQueue {

	@Override
	public boolean isWifiAvailable() {
		return NetworkUtils.isWifiConnected();
	}

	@Override
	public boolean isMobileAvailable() {
		return NetworkUtils.isMobileConnected();
	}

	@Override
	public int getBatchSize() {
		// Batches of 10 on Wi-Fi and 3 on anything else, including no network.
		if (isWifiAvailable()) {
			return 10;
		}
		return 3;
	}

	@Override
	public int getNetworkLevel() {
		// Mobile is checked first, so the mobile level wins when both are up. Types 2 or 4 give 3,
		// types 7, 11 or 1 give 4, and any other mobile type gives 2. Wi-Fi alone gives 1, and no
		// network gives 0.
		if (isMobileAvailable()) {
			if ((NetworkUtils.getNetworkType() == 2) || (NetworkUtils.getNetworkType() == 4)) {
				return 3;
			}
			if ((NetworkUtils.getNetworkType() == 7) || (NetworkUtils.getNetworkType() == 11) || (NetworkUtils.getNetworkType() == 1)) {
				return 4;
			}
			return 2;
		}
		if (isWifiAvailable())
			return 1;
		return 0;
	}
}
