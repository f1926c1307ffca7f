/*
 * Keeps server key information and user tokens for the process. A lazily created singleton loads
 * the last persisted ApiKeyInfo from an encrypted file at construction and marks it current;
 * putInfo adds entries keyed by a short hash of the public key and can rewrite that file, while
 * loadInfoFromDisk reverses the same JSON, encoding and encryption steps. Tokens are cached in
 * memory and mirrored in a preference store. A static public key and per-instance session, device
 * and user values are plain holders.
 */
package com.talvetra.momoenc;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.talvetra.mdlog.MDLog;
import com.talvetra.mmutil.EncodingUtils;
import com.talvetra.mmutil.StreamUtils;
import com.talvetra.mmutil.StringUtils;
import com.talvetra.momo.util.jni.Codec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import unnamed.CipherHelper;
import unnamed.EncryptionRuntime;
import unnamed.PreferenceStore;

public class ApiKeyHolder {
	/**
	 * Record of one server key; only hash, key, signature, protocol and hashChecked are persisted,
	 * while aesKey and luaVersion are recomputed on load.
	 */
	public static class ApiKeyInfo {
		public String publicKey;
		// public公钥hash
		public String publicKeyHash;

		public String signature;

		public int serverProtocol;

		public int luaVersion = 1;

		// aes key
		public String aesKey;

		// 公钥有效性判断
		public boolean hashChecked = false;

		public ApiKeyInfo() {
			serverProtocol = 1;
			hashChecked = false;
		}

		@Override
		public String toString() {
			return "[APIKeyInfo localPublicKey:" + publicKey
					+ " localPublicKeyHash:" + publicKeyHash
					+ " aesKey:" + aesKey
					+ " luaVersion:" + luaVersion
					+ "  spk:" + serverProtocol
					+ "]";
		}
	}

	private static ApiKeyHolder instance;
	/**
	 * Keyed by the eight-character hash that hashPublicKey produces.
	 */
	private Map<String, ApiKeyInfo> keyInfoCache;
	private Map<String, String> tokenCache;

	/**
	 * Hash of the entry getCurrentInfo returns; null until an entry is loaded or put.
	 */
	private String currentHash = null;

	private PreferenceStore prefs;

	private ApiKeyHolder() {
		keyInfoCache = new HashMap<>();
		tokenCache = new ConcurrentHashMap<>();
		prefs = PreferenceStore.open(MomoEncConfig.context,
				"api_key_holder_6.5.1");
		// Restores the last persisted entry so getCurrentInfo works before any new exchange.
		ApiKeyInfo localResult = loadInfoFromDisk();
		MDLog.d("momoenc", "@@@@@@@@@@ APIKeyholder getlocalresult :"
				+ (localResult != null ? localResult.publicKeyHash : null));
		if (localResult != null) {
			String hash = localResult.publicKeyHash;
			keyInfoCache.put(hash, localResult);

			currentHash = hash;
		}
	}

	@WorkerThread
	public static ApiKeyHolder getInstance() {
		ApiKeyHolder holder;
		// Creation happens under the class lock so concurrent first callers share one instance;
		// construction reads a file, hence the worker-thread annotation.
		synchronized (ApiKeyHolder.class) {
			holder = instance;
			if (holder == null) {
				holder = new ApiKeyHolder();
				instance = holder;
			}
		}

		return holder;
	}

	public ApiKeyInfo getCurrentInfo() {
		if (StringUtils.isEmpty(currentHash)) {
			return null;
		}
		return keyInfoCache.get(currentHash);
	}

	public ApiKeyInfo getInfo(String hash) {
		return keyInfoCache.get(hash);
	}

	public void putInfo(ApiKeyInfo info) {
		putInfo(info, true);
	}

	public void putInfo(ApiKeyInfo info, boolean persist) {
		if (info == null || StringUtils.isEmpty(info.publicKey)) {
			return;
		}

		// The hash is always recomputed from publicKey, overwriting any value the caller set.
		info.publicKeyHash = hashPublicKey(info.publicKey);

		keyInfoCache.put(info.publicKeyHash, info);

		// The most recently put entry always becomes current.
		currentHash = info.publicKeyHash;

		if (persist) {
			persistInfo(info);
		}
	}

	public void removeInfo(String hash) {
		keyInfoCache.remove(hash);

		// Only when the persisted hash matches is the store cleared; that also drops any tokens
		// saved there, while tokenCache keeps its copies.
		if (prefs.getString("l_hash","")
				.equalsIgnoreCase(hash)) {
			prefs.clear();
		}
	}

	public void clearAll() {
		keyInfoCache.clear();
		prefs.clear();
		// Dropping the singleton makes the next getInstance build a new holder, which reloads the
		// .ck_os file because it is not deleted here.
		instance = null;
	}

	public void persistInfo(ApiKeyInfo info) {
		if (info == null) {
			return;
		}
		try {
			JSONObject jo = new JSONObject();
			jo.put("_h", info.publicKeyHash);
			jo.put("_p", info.publicKey);
			jo.put("_s", info.signature);
			jo.put("_sv", info.serverProtocol);
			jo.put("_hc", info.hashChecked);

			// The JSON is encoded, then encrypted with buildCipherKey, and the file is
			// overwritten; loadInfoFromDisk undoes these steps in reverse order. Errors are logged
			// and otherwise ignored.
			String content = EncodingUtils.encode(jo.toString().getBytes());
			String encoded = CipherHelper.getInstance().encrypt(content, buildCipherKey());
			FileOutputStream os = new FileOutputStream(new File(
					MomoEncConfig.context.getFilesDir(), ".ck_os"));

			os.write(encoded.getBytes());
			os.flush();
			os.close();

		} catch (Throwable throwable) {
			MDLog.printErrStackTrace("momoenc", throwable, null);
		}
	}

	private String buildCipherKey() {
		StringBuilder builder = new StringBuilder();
		String prefix = getPrefixKey();
		String suffix = getStaticKeySuffix();

		// Key layout is prefix, suffix, prefix: with prefix abcd and suffix S the key is
		// abcdSabcd.
		builder.append(prefix);
		builder.append(suffix);
		builder.append(prefix);

		return builder.toString();
	}

	private String getPrefixKey() {
		String keyString = Codec.hfdwefher();
		// Takes the four characters at indexes 2 to 5; a string of six or fewer characters falls
		// back to an underscore.
		if (!TextUtils.isEmpty(keyString) && keyString.length() > 6) {
			return keyString.substring(2, 6);
		}
		return "_";
	}

	private String getStaticKeySuffix() {
		return Codec.a("gpuj");
	}

	/**
	 * Generates hash value for {@code publicKey}
	 *
	 * @param publicKey public key
	 * @return keyHash to {@code publicKey}
	 */
	private String hashPublicKey(String publicKey) {
		if (StringUtils.isEmpty(publicKey)) {
			return "";
		}
		// Keeps the first eight characters of the hash, the same length as
		// ApiKeyGenerator.getDigestPrefix.
		return StringUtils.hash(publicKey).substring(0,8);
	}

	/**
	 * Load api key info from cache
	 *
	 * @return ApiKeyInfo instance, null if fail.
	 */
	public ApiKeyInfo loadInfoFromDisk() {
		try {
			File f = new File(MomoEncConfig.context.getFilesDir(),
					".ck_os");
			if (f.exists()) {
				FileInputStream fis = new FileInputStream(f);
				String encoded;
				try {
					encoded = StreamUtils.readString(fis);
				} finally {
					fis.close();
				}

				String content = CipherHelper.getInstance().decrypt(encoded, buildCipherKey());

				content = new String(EncodingUtils.decode(content.getBytes()));
				JSONObject jo = new JSONObject(content);

				ApiKeyInfo info = new ApiKeyInfo();

				info.publicKeyHash = jo.getString("_h");
				info.publicKey = jo.getString("_p");
				info.signature = jo.getString("_s");
				info.serverProtocol = jo.getInt("_sv");
				info.hashChecked = jo.getBoolean("_hc");

				// Entries missing a key or hash, or never hash-checked, are treated as absent.
				if (TextUtils.isEmpty(info.publicKeyHash)
						|| TextUtils.isEmpty(info.publicKey)
						|| !info.hashChecked) {
					return null;
				}

				// aesKey ends up empty when the signature cannot be decoded.
				info.aesKey = new ApiKeyGenerator().decodeAesKey(info.signature);
				info.luaVersion = EncryptionRuntime.getInstance().getLuaVersion();

				return info;
			}

		} catch (Throwable throwable) {
			MDLog.printErrStackTrace("momoenc", throwable, null);
		}

		return null;
	}

	public void warmUp() {
	}

	/*
	 * 保存userToken
	 */
	public void putToken(String key, String token) {
		// Memory is always updated; an empty token removes the persisted entry instead of storing
		// it.
		tokenCache.put(key, token);
		if (!TextUtils.isEmpty(token)) {
			prefs.putString(key, token);
		} else {
			prefs.remove(key);
		}
	}

	/*
	 * 获取userToken
	 */
	public String getToken(String key) {
		String token;
		if (tokenCache.containsKey(key)) {
			token = tokenCache.get(key);
		} else {
			// A missing preference caches an empty string, so later reads of that key skip the
			// store.
			token = prefs.getString(key,"");
			tokenCache.put(key, token);
		}
		MDLog.d("momoenc", "getToken %s", key);
		return token;
	}

	/**
	 * Static, so the setter and generator share one value across every holder instance.
	 */
	private static String publicKey;

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	private String sessionId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	private String deviceId;


	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}


	private String userKey;

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String generatePublicKey() {
		// Builds a six-digit time part and a four-digit random part: millis ending 042123 give
		// 42123, raised to 142123, and random 0.5 gives 5500, so the key is 1421235500.
		long lp = System.currentTimeMillis() % 1000000;
		String pk = "" + (lp < 100000 ? lp + 100000 : lp)
				+ ((int) (Math.random() * 9000) + 1000);
		publicKey = pk;
		return publicKey;
	}

	public String ensurePublicKey() {
		// Generates once, then returns the same value until setPublicKey replaces it.
		if (StringUtils.isEmpty(publicKey)) {
			return generatePublicKey();
		}
		return publicKey;
	}

}
