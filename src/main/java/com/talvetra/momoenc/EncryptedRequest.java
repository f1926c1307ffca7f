/*
 * Wraps one API call in the client's encryption protocol. The constructor uses encType, the host
 * and the stored per-host token to decide whether the payload must be encoded, then loads key info
 * from ApiKeyHolder; if that info is missing or unchecked it starts an exchange and throws. The
 * caller then calls setHeaders, then encodeRequest, which adds key headers and may replace all
 * parameters with one Coded "mzip" value plus an X-SIGN header. Finally decodeResponse decodes and
 * gunzips the body, or signals a repost or key exchange by throwing. PToken checks store accepted
 * tokens per host in ApiKeyHolder, or store an empty token when a check fails.
 */
package com.talvetra.momoenc;

import android.net.Uri;
import android.text.TextUtils;

import com.talvetra.mdlog.MDLog;
import com.talvetra.mmutil.Base64Utils;
import com.talvetra.mmutil.CloseUtils;
import com.talvetra.mmutil.StringUtils;
import com.talvetra.momo.util.jni.Coded;
import com.talvetra.momoenc.exception.AesDecodeFaildException;
import com.talvetra.momoenc.exception.AesEncodeFaildException;
import com.talvetra.momoenc.exception.EmptyEncKeyException;
import com.talvetra.momoenc.exception.ExchangeKeyFinishException;
import com.talvetra.momoenc.exception.RepostWithTokenException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorReporter;
import unnamed.HashHelper;
import unnamed.SignHeaderChecker;
import unnamed.VersionHelper;

public class EncryptedRequest {
	/**
	 * 初始化KEY VERSION
	 */
	private String kvKey = "f14dd39f";

	/**
	 * Sent as X-LV; prepareKeys overwrites it with the stored luaVersion.
	 */
	private int lVersion =1;

	/**
	 * 用于解开reponse和加密request的key
	 */
	private String secret = null;

	/** API Key是否准备好了 */
	private boolean keyReady = false;

	/** 是否需要先交换Key */
	private volatile boolean keyExchangeNeeded;
	/**
	 * Set once from the provider's isSecureUrl. When false, verifyPToken always returns false and
	 * flexible encryption never turns on.
	 */
	private volatile boolean secureHost = false;
	private String host;
	/** 接口PToken信息 */
	private String pToken;

	/** 加密类型 */
	private volatile int encType;

	/**需要加密提交的参数信息*/
	private Map<String, String> requestHeaders;

	/**
	 * Headers sent outside the encoded payload: X-KV, X-LV, X-PTOKEN and X-SIGN go here.
	 */
	private Map<String, String> extraHeaders;


	private byte[] rawBytes = null;
	private String url;


	/**
	 * Order matters: host and secureHost must be set before updateKeyFlag reads them, and
	 * keyExchangeNeeded must be decided before prepareKeys acts on it.
	 */
	public EncryptedRequest(String url, int encType) throws Exception {
		this.url = url;
		this.host = Uri.parse(url).getHost();
		this.encType = encType;
		secureHost = MomoEncConfig.getProvider().isSecureUrl(url);
		updateKeyFlag();
		prepareKeys();
	}

	/**
	 * keyExchangeNeeded keeps its default false when retries are exhausted, checks are paused or
	 * encryption is disabled. Otherwise it is true only when the host has no stored PToken and
	 * either encType is 2 or 3, or the host is secure, flexible encryption is on and encType is 0.
	 */
	private void updateKeyFlag() {
		// 超出重试限制时跳过
		if (ApiExchangeHelper.isRetryExhausted()) {
			return;
		}

		// 暂停安全检查
		if (ARController.isPaused()) {
			return;
		}

		if (MomoEncConfig.isEnabled()) {
			// The token is cached here and later sent as X-PTOKEN by addKeyHeaders.
			pToken = ApiKeyHolder.getInstance().getToken(host);
			// 强制加密，未拿到PToken
			if (isSecureMode() && TextUtils.isEmpty(pToken)) {
				keyExchangeNeeded = true;
			}
			// 弹性加密
			else if (secureHost && TextUtils.isEmpty(pToken) && MomoEncConfig.getProvider().isFlexibleEncryptEnabled()
                    && (encType == 0)) {
				keyExchangeNeeded = true;
			}
			else {
				keyExchangeNeeded = false;
			}
		}
	}

	/**
	 * Copies the key version, secret, version and checked flag from the current ApiKeyInfo. With
	 * no info the field defaults stay: secret null and keyReady false.
	 */
	private void prepareKeys() throws Exception{

		if (keyExchangeNeeded) {
			ApiExchangeHelper.checkUrl(url);
		}

		ApiKeyHolder.ApiKeyInfo currentInfo = ApiKeyHolder.getInstance().getCurrentInfo();
		if (currentInfo != null) {
			if (!TextUtils.isEmpty(currentInfo.publicKeyHash)) {
				kvKey = currentInfo.publicKeyHash;
			} else {
                kvKey = "f14dd39f";
            }
			secret = currentInfo.aesKey;
			lVersion = currentInfo.luaVersion;
			keyReady = currentInfo.hashChecked;
		}

		// Encoding is required but the key is missing or unchecked, so an exchange is started and
		// construction fails; no request is built with an unusable key.
		if (keyExchangeNeeded && !keyReady) {
			ApiExchangeHelper.exchangeKey(getKeyVersion());
			throw new EmptyEncKeyException();
		}

	}

	/**
	 * 设置请求的Header（全部）
	 */
	public void setHeaders(Map<String, String> commonHeaders, Map<String, String> extraHeaders) {
		this.requestHeaders = commonHeaders;
		this.extraHeaders = extraHeaders;
		if (this.extraHeaders == null) {
			this.extraHeaders = new HashMap<>();
		}
		if (requestHeaders == null) requestHeaders = new HashMap<>();
	}

	public Map<String, String> getHeaders() {
		return requestHeaders;
	}

	public Map<String, String> getExtraHeaders() {
		return extraHeaders;
	}

	public byte[] getPayload() {
		return null;
	}

	public byte[] getRawBytes() {
		return rawBytes;
	}

	/**
	 * setHeaders must run first, because addKeyHeaders writes into extraHeaders.
	 */
	public void encodeRequest() throws Exception {

		if (!MomoEncConfig.isEnabled()) {
			return;
		}
		addKeyHeaders();
		if (keyExchangeNeeded) { //requestHeaders 为 request中所有网络参数

			byte[] bsPayload;  //参数，byte数组
			String mazipString = null;  //参数 字符串，key = value ，加密后


			// All parameters go into one JSON object, e.g. a=1,b=2 becomes {"a":"1","b":"2"}, and
			// that text is passed to Coded with secret. A failing put is logged and that key is
			// left out.
			if (requestHeaders != null && !requestHeaders.isEmpty()) {
				JSONObject object = new JSONObject();
				String strDatas= "";
				for(String key:requestHeaders.keySet()){  //for get mapping list for key=value
					try {
						object.put(key , requestHeaders.get(key));
					}  catch (Exception e) {
						ErrorReporter.getInstance().logException(e);
					}
				}

				strDatas = object.toString(); //strDatas 为requestHeaders的JSON字符串
                String secret = this.secret;
                try {
                    byte[] bs = strDatas.getBytes();
                    byte[] bs2 = secret.getBytes();
                    // The first Coded call sizes the buffer; the second returns how many bytes it
                    // wrote, and only that prefix is kept.
                    byte[] buffer = new byte[Coded.a().a(bs.length, 1)];
                    int length = Coded.a().a(bs, bs.length, bs2, bs2.length, buffer);
                    byte[] mess = new byte[length];
                    for (int i = 0; i < length; i++) {
                        mess[i] = buffer[i];
                    }
                    bsPayload = mess;
                    mazipString = Base64Utils.encode(mess); // mazipString 为 requestHeaders的加密后的 字符串
                } catch (Exception e) {
                    ARController.coupleIndex++;
                    ErrorReporter.getInstance().logException(e);
                    throw new AesEncodeFaildException();
                }
			} else {
			    bsPayload = null;
            }
			// The plain parameters are removed, so only mzip is sent; with no parameters the map
			// is simply emptied.
			requestHeaders.clear();

			if (!TextUtils.isEmpty(mazipString)) {
				requestHeaders.put("mzip", mazipString);  //requestHeaders 内容变为：key=mzip，value=加密字符串
			}
			// X-SIGN is computed over the Coded bytes, not their Base64 text; see encryptBody.
			extraHeaders.put("X-SIGN",encryptBody(bsPayload,this.extraHeaders,this.secret));
		}
		// For encType 2 or 3 the session fields from ApiKeyHolder are added as plain parameters,
		// even after the mzip replacement.
		if (isSecureMode()) {
			String publickey = ApiKeyHolder.getInstance().getPublicKey();
			String ck = ApiKeyHolder.getInstance().getSessionId();
			String cv = ApiKeyHolder.getInstance().getUserKey();
			requestHeaders.put("ck", ck);
			requestHeaders.put("code_version", cv);
			requestHeaders.put("map_id", publickey);
			requestHeaders.put("X-KV", ApiKeyHolder.getInstance().getDeviceId());
		}

	}

	/**
	 * For status 0 or 40041 with a non-empty body and a secret, returns the decoded, gunzipped
	 * JSON; otherwise returns the raw body as text. When flexible encryption or a secure host
	 * applies, 40042 and 40043 never return normally and always throw.
	 */
	public String decodeResponse(ApiResponse data) throws Exception {
		byte[] responseBytes = data.body;
		String responsePToken = data.pToken;

		// 检查PToken是否有效
		if (!keyExchangeNeeded) {
			// For unencoded requests the token is checked first, which may store or clear the
			// host's token.
			verifyPToken(responsePToken,responseBytes);
		}


		String respJson = null;
		switch (data.statusCode) {
			case -1:
				break;

			// Starts an exchange with the current key version, then falls through and decodes this
			// body with the existing secret.
			case 40041:
				ApiExchangeHelper.exchangeKey(getKeyVersion());
				// 交换Key后继续按正常返回处理
			// 正常服务器返回
			case 0:
				// 远程返回密文
				if (data.body != null && data.body.length > 0&&!TextUtils.isEmpty(secret)) {
					String uk = secret;
					byte[] bs2 = uk.getBytes(); //bs2：key  用户通信密钥
					try {
						// Uses the same Coded buffer pattern as encodeRequest, with 2 instead of 1
						// as the sizing argument.
						byte[] buffer = new byte[Coded.a().a(data.body.length, 2)];
						int length = Coded.a().b(data.body, data.body.length, bs2, bs2.length, buffer);
						byte[] decryptedBytes = new byte[length];
						System.arraycopy(buffer,0,decryptedBytes,0,length);
						// The decoded bytes must be gzip data; a null result becomes an exception
						// so the catch below reports it.
						respJson = gunzipToString(decryptedBytes);
						if (respJson == null) {
							throw new Exception("gunzip response failed");
						}
						// The return value is ignored; the call is made for its side effect of
						// storing or clearing the host token.
						isRepostRequired(responsePToken, respJson);
					} catch (Exception e) {
						// Logs the key version, version and body hash with the secret masked, then
						// rethrows as AesDecodeFaildException.
						ARController.coupleIndex++;
						String message = "(API Warning decode)";
						message += "xkv = " + kvKey + ";";
						message += "Lversion = " + lVersion + ";";
						message += "Secret = ***;";
						message += "origin bytes = " + HashHelper.describe("", responseBytes);
						MomoEncConfig.logError(new Exception(message, e));
						throw new AesDecodeFaildException();
					}
				}
				break;

			// 需要SecureConn（强制加密）或者需要MomoConn（弹性加密）
			case 40042:
			case 40043:
				// Without flexible encryption or a secure host, these statuses fall through to the
				// raw-body return.
				if (MomoEncConfig.getProvider().isFlexibleEncryptEnabled() || secureHost) {
					// A valid token means the request can be resent with it. Otherwise keys are
					// regenerated locally for modes 2 and 3, or exchanged synchronously for other
					// modes, and the caller is told the exchange finished.
					if (verifyPToken(responsePToken,responseBytes)) {
						throw new RepostWithTokenException();
					} else {
						if (isSecureMode()) {
							exchangeKeys();
							ApiExchangeHelper.incrementFailCount();
						} else {
							ApiExchangeHelper.exchangeKeySync(getKeyVersion(),extraHeaders.get(ARController.exchangeHeaderKey));
						}
						ErrorReporter.getInstance().logError("[api decode] url repost_by_40042:" + url, (Throwable) null);
						throw new ExchangeKeyFinishException();
					}
				}
				break;
			default:
				verifyPToken(responsePToken,responseBytes);
				break;
		}
		// Falls back to the raw body, decoded with the platform default charset.
		return respJson == null ? new String(responseBytes) : respJson;
	}



	/**
	 * The decoded JSON bytes are passed only when a token exists and encType is 2 or 3, because
	 * only then does verifyPToken read momoid from them.
	 */
	private boolean isRepostRequired(String pToken, String respJson) {
		return verifyPToken(pToken, !TextUtils.isEmpty(pToken) && isSecureMode() ? respJson.getBytes() : null);
	}


	/**
	 * Accepts a token that equals the cached one. It also accepts a token whose first 8 characters
	 * match, ignoring case, the first 8 of the hash of id + token seed + "back". The id is momoid
	 * from the JSON in modes 2 and 3, otherwise the provider's user id, otherwise the public key.
	 * An accepted new token is stored for the host.
	 */
	private boolean verifyPToken(String newPToken,byte[] respJson) {

		// Non-secure hosts and encType 1 never validate tokens and never clear them.
		if (!secureHost || encType == 1) {
			return false;
		}

		if (!TextUtils.isEmpty(pToken) && pToken.equals(newPToken)) {
			return true;
		}

		if (!TextUtils.isEmpty(newPToken)) {
			String plainId = MomoEncConfig.getProvider().getUserId();
			if(isSecureMode()){
				try {
					plainId = new JSONObject(new String(respJson)).optString("momoid");
				} catch (JSONException e) {
					MDLog.printErrStackTrace(MomoEncConfig.LOG_TAG, e);
				}
			}

			if (StringUtils.isEmpty(plainId)) {
				plainId = ApiKeyHolder.getInstance().getPublicKey();
			}
			// Having no id at all returns false without clearing the stored token.
			if (TextUtils.isEmpty(plainId))
				return false;

			String sPToken = plainId + MomoEncConfig.getProvider().getTokenSeed() + "back";
			sPToken = HashHelper.hash(sPToken);
			// E.g. "abcd1234…" is accepted when the computed hash starts with ABCD1234 in any
			// letter case.
			String remoteToken = newPToken.substring(0, 8); // 取返回PToken中的分段信息
			if (!TextUtils.isEmpty(sPToken) && remoteToken.equalsIgnoreCase(sPToken.substring(0, 8))) { //验证：服务器返回的pToken和计算得到的Ptoken是否相同
				ApiKeyHolder.getInstance().putToken(host, newPToken);
				return true;
			}
		}

		// Reached for an empty response token or a hash mismatch: the host's token is emptied,
		// ARController is notified and the fail count is reset.
		ApiKeyHolder.getInstance().putToken(host,"");
		ARController.onTokenInvalid();
		ApiExchangeHelper.resetFailCount();
		return false;
	}

	/**
	 * Always sends X-KV and X-LV. X-PTOKEN is the cached token if there is one, or a locally built
	 * token only when retries are exhausted or checks are paused. Sending either kind of token
	 * resets coupleIndex.
	 */
	private void addKeyHeaders() {

		extraHeaders.put("X-KV", kvKey);

		extraHeaders.put("X-LV", ""+lVersion);
		if (!TextUtils.isEmpty(pToken)) {
			extraHeaders.put("X-PTOKEN", pToken);
			ARController.coupleIndex = 0;
			return;
		}

		boolean addable = false;

		// 超出重试限制或暂停安全检查时，使用本地生成的PToken
		if (ApiExchangeHelper.isRetryExhausted() || ARController.isPaused()) {
			addable = true;
		}

		if (addable) {
			String ptoken = buildPToken();
			extraHeaders.put("X-PTOKEN", ptoken);
			ARController.coupleIndex = 0;
		}

	}

	/**
	 * encType 2 and 3 demand a token and add session fields; 0 allows flexible encoding, and 1
	 * disables token checks.
	 */
	private boolean isSecureMode() {
		return (2 == encType) || (3 == encType);
	}


	private String getKeyVersion() {
		return kvKey;
	}

	/**
	 * Builds the same 8-character hash prefix that verifyPToken checks, then appends the
	 * provider's suffix. Returns "" when neither a user id nor a public key exists.
	 */
	private String buildPToken(){
		String token = "";
		String plainId = MomoEncConfig.getProvider().getUserId();
		if(StringUtils.isEmpty(plainId)){
			plainId = ApiKeyHolder.getInstance().getPublicKey();
		}
		if(!TextUtils.isEmpty(plainId)){
			token = plainId + MomoEncConfig.getProvider().getTokenSeed() + "back";
		}

		return TextUtils.isEmpty(token) ? "":HashHelper.hash(token).substring(0, 8) + MomoEncConfig.getProvider().getTokenSuffix();
	}

	public static void warmUp(JSONObject json) throws Exception {
		if (!MomoEncConfig.isEnabled()) {
			return;
		}
	}
	/**
	 * Replaces all stored key state with a locally generated key set. Pending exchanges and stored
	 * info are cleared first, then a new ApiKeyInfo marked hashChecked is stored. Session id, user
	 * key and device id are derived from it; a failure while deriving them is only logged, and the
	 * new info stays stored.
	 */
	public static void exchangeKeys() {
		if (!MomoEncConfig.isEnabled()) {
			return;
		}
		ApiKeyGenerator akg = new ApiKeyGenerator();
		ApiExchangeHelper.clearPending();
		ApiKeyHolder.getInstance().clearAll();
		akg.generate();

		ApiKeyHolder.ApiKeyInfo info = new ApiKeyHolder.ApiKeyInfo();
		info.publicKeyHash = akg.getDigestPrefix();
		info.publicKey = akg.getDigest();
		info.signature = akg.getEncodedKey();
		info.aesKey = akg.decodeAesKey(info.signature);
		info.luaVersion = VersionHelper.getInstance().getVersion();
		info.serverProtocol = akg.getSerial();
		info.hashChecked = true;

		ApiKeyHolder.getInstance().ensurePublicKey();
		ApiKeyHolder.getInstance().putInfo(info);

		try {
			String key = info.publicKey;
			if (!TextUtils.isEmpty(key)) {
				byte[] publickeyBytes = key.getBytes();
				byte[] base64decode = Base64Utils.decode(publickeyBytes);

				String secretKey = MomoEncConfig.getProvider().getKeyEncryptSecret();

				byte[] secretKeyBytes = secretKey.getBytes();

				// The public key is Base64-decoded, passed through Coded with the provider's key
				// secret, and Base64-encoded again to form the session id.
				byte[] buffer = new byte[Coded.a().a(base64decode.length, 1)];
				int length = Coded.a().a(base64decode, base64decode.length, secretKeyBytes, secretKeyBytes.length, buffer);
				byte[] decryptedBytes = new byte[length];
				for (int i = 0; i < length; i++) {
					decryptedBytes[i] = buffer[i];
				}
				String userKeyEncode = Base64Utils.encode(decryptedBytes);
				ApiKeyHolder.getInstance().setSessionId(userKeyEncode);

				ApiKeyHolder.getInstance().setUserKey("" + info.serverProtocol);
			}
		} catch (Exception e) {
			ErrorReporter.getInstance().logException(e);
		}

		String deviceIdHash = akg.getDigestPrefix();
		if (!StringUtils.isEmpty(deviceIdHash)) {
			ApiKeyHolder.getInstance().setDeviceId(deviceIdHash);
		}

	}


    /**
     * Returns null on any error. Lines are joined without their breaks, so "a\nb" comes back as
     * "ab".
     */
    private static String gunzipToString(byte[] b) {
		ByteArrayInputStream bsi = null;
		GZIPInputStream gzi = null;
		InputStreamReader isr = null;
		BufferedReader rr = null;
		try {
			bsi = new ByteArrayInputStream(b);
			gzi = new GZIPInputStream(bsi);

			isr = new InputStreamReader(gzi, "UTF-8");
			rr = new BufferedReader(isr);
			StringBuilder sb = new StringBuilder();

			String readLine = null;
			while ((readLine = rr.readLine()) != null) {
				sb.append(readLine);
			}

			return sb.toString();
		} catch (Exception e) {
			MDLog.printErrStackTrace("momoenc", e);
		} finally {
			CloseUtils.closeQuietly(rr);
			CloseUtils.closeQuietly(isr);
			CloseUtils.closeQuietly((Closeable) gzi);
			CloseUtils.closeQuietly((Closeable) bsi);
		}
		return null;
	}
	/**
	 * Returns "" when the key is empty, shorter than 8 bytes, or the call fails. Otherwise returns
	 * Coded's string over prefix + bs, where the prefix is the provider's sign prefix only if
	 * SignHeaderChecker requires it. With no body, only a non-empty prefix is used.
	 */
	private String encryptBody(byte[] bs,Map<String,String> uhead,String uk) {
		if (StringUtils.isEmpty(uk)) {
			return "";
		}
		byte[] uk2 = uk.getBytes();
		if (uk2.length < 8) {
			return "";
		}
		final Charset charset = Charset.forName("UTF-8");
		String pt = SignHeaderChecker.needsPrefix(uhead) ? MomoEncConfig.getProvider().getSignPrefix() : "";
		byte[] b = pt.getBytes(charset);
		if (bs != null) {
			try {
				byte[] buffer = new byte[bs.length + b.length];
				for (int i = 0; i < b.length; i++) {
					buffer[i] = b[i];
				}
				for (int i = 0; i < bs.length; i++) {
					buffer[b.length + i] = bs[i];
				}
				return Coded.a().b(buffer, uk2);
			} catch (Exception e) {
				return "";
			}
		} else if (b.length > 0) {
			return Coded.a().b(b, uk2);
		}
		return "";

	}

}
