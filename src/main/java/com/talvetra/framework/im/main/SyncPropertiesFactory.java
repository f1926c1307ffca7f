/*
 * Keeps sync properties files in a sync folder under the app's private files directory and gives
 * each manager a network-aware pending queue.
 */
package com.talvetra.framework.im.main;

import android.content.Context;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.im.sync.SyncPendingQueue;
import com.talvetra.framework.im.sync.SyncProperties;
import com.talvetra.framework.im.sync.SyncPropertiesManager;

import java.io.File;

public class SyncPropertiesFactory extends SyncPropertiesManager {

	@Override
	protected SyncProperties open(String path) throws Exception {
		Context context = WowoUtils.getAppContext();
		File filesDir = new File(context.getFilesDir(), "sync");
		if (!filesDir.exists())
			filesDir.mkdirs();
		return super.open(new File(filesDir, path).getAbsolutePath());
	}

	@Override
	public SyncPendingQueue newPendingQueue() {
		return new NetworkSyncPolicy();
	}
}
