/*
 * External storage checks: whether it is mounted, and whether enough space is free.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 外部存储相关工具
 */
public class StorageUtils2 {

	/**
	 * 检查SdCard是否已经被挂载
	 *
	 * @return 已挂载时返回true
	 */
	public static boolean isExternalStorageMounted() {
		// A read-only mount reports a different state, so it returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 外部存储的可用空间是否大于给定的字节数
	 */
	public static boolean hasFreeSpace(long spaceLimitSize) {

		try {
			File file = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(file.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Free space is availableBlocks times blockSize and must be strictly greater: 1000
			// blocks of 4096 bytes against a limit of 4096000 gives false.
			if (availableBlocks * blockSize > spaceLimitSize)
				return true;
		} catch (Exception e) {
			// Any exception is reported and counts as not enough space.
			ErrorReporter.getInstance().report(e);
		}
		return false;
	}

}
