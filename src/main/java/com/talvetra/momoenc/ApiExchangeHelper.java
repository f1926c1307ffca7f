/*
 * Serializes key exchanges: exchangeKeySync generates a fresh key with ApiKeyGenerator and hands
 * it to ConfigLoader while holding exchangeLock, and checkUrl makes request threads wait until no
 * exchange holds that lock. The static pendingUrls set remembers key values whose exchange
 * succeeded, so repeat calls with the same value return early. failCount counts consecutive
 * failures for isRetryExhausted. All state is static and shared by every caller.
 */
package com.talvetra.momoenc;

import com.talvetra.mdlog.MDLog;
import com.talvetra.mmutil.StringUtils;

import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.ErrorReporter;
import unnamed.ConfigLoader;

public class ApiExchangeHelper {
	private static final String tag = "APIExchangeHelper";

	private static boolean exchanging = false;

	/**
	 * Holds current XKV values whose exchange succeeded, plus the new digest prefix only while its
	 * load runs.
	 */
	private static final Set<String> pendingUrls = new HashSet<>();

	private static String checkLogFormat = "@@@@@@!! checkWaitForExchange url: %s";

	private static Object monitor = new Object();

	private static Lock exchangeLock = new ReentrantLock();

	private static int maxRetries = 3;

	private static int failCount = 0;

	/**
	 * Lets the next exchangeKeySync for an already exchanged value run again instead of returning
	 * early.
	 */
	public static void clearPending() {
		pendingUrls.clear();
	}

	public static void checkUrl(String url) {
		MDLog.d(tag, checkLogFormat, url);
		if (StringUtils.isEmpty(url)) {
			throw new InvalidParameterException(
					"request with null url");
		}

		// Acquiring and at once releasing the lock blocks the caller until any running exchange
		// finishes.
		exchangeLock.lock();
		exchangeLock.unlock();
	}

	public static void exchangeKey(String xkv) throws Exception {
		exchangeKeySync(xkv, null);
	}

	public synchronized static void exchangeKeySync(String currentXKV, String requestedUrl)
			throws Exception {

		// The method is synchronized, so this flag can only be true here when the same thread
		// re-enters during ConfigLoader.load.
		if (exchanging) {
			return;
		}

		exchangeLock.lock();
		try {
			exchanging = true;

			if (pendingUrls.contains(currentXKV)) {
				ErrorReporter.getInstance().log(tag, (Object) ("@@@@@@!! exchangeKeySync return currentXKV:" + currentXKV));
				return;
			}

			// 生成新的密钥
			ApiKeyGenerator generator = new ApiKeyGenerator();
			generator.generate();
			pendingUrls.add(generator.getDigestPrefix());

			pendingUrls.add(currentXKV);

			try {
				ErrorReporter.getInstance().log(tag, (Object) ("@@@@@@!! exchangeKeySync continue currentXKV:" + currentXKV + "   newXKV:"+ generator.getDigestPrefix()));
				ConfigLoader.load(generator, requestedUrl);
				failCount = 0;
			} catch (Exception ex) {
				// Forgetting the value on failure lets a later call retry the exchange for it.
				pendingUrls.remove(currentXKV);
				failCount ++;
				ErrorReporter.getInstance().log(tag, ex);
			} finally {
				pendingUrls.remove(generator.getDigestPrefix());
				ErrorReporter.getInstance().log(tag, (Object) ("@@@@@@!! condition.signalAll() currentXKV:" + currentXKV));
			}
		} finally {
			exchanging = false;
			exchangeLock.unlock();
		}
	}

	public static boolean isRetryExhausted() {
		// With maxRetries at 3, this turns true only after the fourth consecutive failure, since a
		// success resets the count.
		return failCount > maxRetries;
	}

	public static int getFailCount() {
		return failCount;
	}

	public static void incrementFailCount() {
		++failCount;
	}

	public static void resetFailCount() {
		failCount = 0;
	}
}
