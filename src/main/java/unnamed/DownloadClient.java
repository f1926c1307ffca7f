/*
 * Downloads a URL, optionally a byte range, over a fixed number of attempts: the first non-null
 * result is returned, and null means every attempt failed. One path uses HttpDownloader.request
 * with an optional HTTP proxy, and the other uses HttpDownloader.download with error reporting.
 */
package unnamed;

import com.talvetra.downloader.core.http.DownloadDispatcher;
import com.talvetra.downloader.core.http.HttpDownloader;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载客户端
 */
public class DownloadClient {

	/**
	 * 下载重试次数
	 */
	public static int retryCount = 2;
	public static int connectTimeout = 8000;
	public static int readTimeout = 30000;

	public static final int STATE_RUNNING = 1;
	public static final int STATE_DONE = 2;
	public static final int STATE_IDLE = 0;

	/**
	 * 通过代理下载url地址
	 *
	 * @param url          下载地址
	 * @param rangeStart   result.content将会从此处开始
	 * @param rangeEnd     result.content将在此结束；大于0时才设置RANGE头
	 * @param proxyAddress 代理地址，为空时不使用代理
	 * @return 下载结果，重试后仍失败时为null
	 */
	public static DownloadResult downloadRangeWithProxy(String url, long rangeStart, long rangeEnd, InetSocketAddress proxyAddress) {
		if (url == null)
			throw new NullPointerException("parameter url is null!");

		DownloadResult result = null;
		// With retryCount 2 there are at most two attempts; a retryCount of 0 skips the loop and
		// returns null.
		for (int i = 0; i < retryCount && result == null; i++) {
			result = null;
			try {
				Map<String, String> headers = new HashMap<String, String>();
				// The header is set only when both bounds are given: 0 and 1023 send bytes=0-1023,
				// while a rangeEnd of 0 fetches the whole resource.
				if (rangeStart >= 0 && rangeEnd > 0) {
					if (rangeEnd > 0) {
						headers.put("RANGE", "bytes=" + rangeStart + "-" + rangeEnd);
					} else
						headers.put("RANGE", "bytes=" + rangeStart + "-");
				}
				Proxy proxy = null;
				if (proxyAddress != null) {
					proxy = new Proxy(Proxy.Type.HTTP, proxyAddress);
				}
				// An exception here leaves result null, so the loop tries again without reporting
				// it.
				result = new DownloadResult(HttpDownloader.request(url, null, headers, false, proxy));
			} catch (Exception e1) {

			}
		}
		return result;
	}

	/**
	 * 下载远程资源
	 *
	 * @param url        远程地址
	 * @param rangeStart result.content将会从此处开始
	 * @param rangeEnd   result.content将在此结束
	 * @param reportErr  当出错时，是否汇报错误
	 * @return 下载结果，重试后仍失败时为null
	 */
	public static DownloadResult download(String url, long rangeStart, long rangeEnd, boolean reportErr) {
		if (url == null)
			throw new NullPointerException("parameter url is null!");

		DownloadResult result = null;
		for (int i = 0; i < retryCount && result == null; i++) {
			try {
				// A null return also counts as a failure and leads to another attempt.
				result = HttpDownloader.download(url, rangeStart, rangeEnd, reportErr);
			} catch (Exception e) {
				// Each failed attempt is reported separately before the next one.
				ErrorReporter.getInstance().report(e);
				result = null;
			}
		}
		return result;
	}


	public static void setTaskPriority(DownloadTask task, int priority) {
		DownloadDispatcher.setPriority(task, priority);
	}


}
