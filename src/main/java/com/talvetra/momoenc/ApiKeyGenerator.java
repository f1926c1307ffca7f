/*
 * Produces a one-off key for an exchange: generate fills a key buffer and a tick buffer through
 * the native Coded call seeded by EncryptionRuntime, then stores both encoded. getDigestPrefix
 * derives the short identifier used to track pending exchanges, and decodeAesKey turns a server
 * signature into an AES key through the runtime.
 */
package com.talvetra.momoenc;

import com.talvetra.mmutil.EncodingUtils;
import com.talvetra.mmutil.StringUtils;
import com.talvetra.momo.util.jni.Coded;

import unnamed.ErrorReporter;
import unnamed.EncryptionRuntime;

public class ApiKeyGenerator {
	private final int keyLength = 24;

	private String digest = null;
	private String encodedKey;
	private int serial;

	public ApiKeyGenerator() {

	}

	public void generate() {
		final EncryptionRuntime runtime = EncryptionRuntime.getInstance();
		final Coded coded = Coded.getInstance();

		serial = runtime.getSerial();

		// initiate byte arrays for crypto
		byte[] key = new byte[keyLength];
		// The tick length comes from the native call rather than a constant.
		byte[] tick = new byte[coded.a(0, 6)];
		byte[] serialization = runtime.getSeed();

		coded.a(key, serialization, serialization.length, tick);

		try {
			encodedKey = EncodingUtils.encode(key);
			digest = EncodingUtils.encode(tick);
		} catch (Exception ex) {
			// If encoding fails, digest may stay null, and getDigestPrefix then returns an empty
			// string.
			ErrorReporter.getInstance().log(ex);
		}
	}

	public String decodeAesKey(String signature) {
		final byte[] decodedSignature;
		try {
			// A null signature throws here and is caught, so every failure path yields an empty
			// string.
			decodedSignature = EncodingUtils.decode(signature.getBytes());
		} catch (Exception ex) {
			return "";
		}

		if (decodedSignature == null || decodedSignature.length <= 0) {
			return "";
		}

		try {
			String ss = EncodingUtils.encode(decodedSignature);
			String aesKey = EncryptionRuntime.getInstance().deriveAesKey(ss);
			ErrorReporter.getInstance().log((Object) "@@@@@@@@@@@@ APIKeyGenerator getAesKey");
			return aesKey;
		} catch (Exception ex) {
			return "";
		}
	}

	public String getDigest() {
		return digest;
	}

	public int getSerial() {
		return serial;
	}

	public String getDigestPrefix() {
		if (StringUtils.isEmpty(digest)) {
			return "";
		}
		return StringUtils.hash(digest).substring(0,8);
	}

	public String getEncodedKey() {
		return encodedKey;
	}
}
