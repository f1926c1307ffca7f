/*
 * Decides for each outgoing call, from the URL, stored keys and failure counters, whether to
 * encrypt it, then rewrites the request and rebuilds the response. intercept runs interceptOnce,
 * which creates a fresh RequestState, passes the request through encryptRequest, sends it with
 * chain.proceed and hands the reply to decryptResponse. Five key and token exceptions raised along
 * that path cause one more attempt. encryptRequest packs GET queries, form fields or text
 * multipart parts into one encrypted mzip value and signs it in an X-SIGN header. decryptResponse
 * reads the X-MZIPC code, may restart key exchange or demand a repost, decodes and gunzips the
 * body, and checks X-PTOKEN against a locally computed digest, while per-host tokens and key
 * material live in the shared ApiKeyHolder singleton.
 */
package com.talvetra.momoenc.support.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.talvetra.mdlog.MDLog;
import com.talvetra.mmutil.Base64Utils;
import com.talvetra.mmutil.IOUtils;
import com.talvetra.mmutil.StringUtils;
import com.talvetra.momo.util.jni.Coded;
import com.talvetra.momoenc.ApiExchangeHelper;
import com.talvetra.momoenc.ApiKeyGenerator;
import com.talvetra.momoenc.ApiKeyHolder;
import com.talvetra.momoenc.ExchangeCounter;
import com.talvetra.momoenc.MomoEncConfig;
import com.talvetra.momoenc.exception.AesDecodeFaildException;
import com.talvetra.momoenc.exception.AesEncodeFaildException;
import com.talvetra.momoenc.exception.EmptyEncKeyException;
import com.talvetra.momoenc.exception.ExchangeKeyFinishException;
import com.talvetra.momoenc.exception.RepostWithTokenException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiSecurityProvider;
import unnamed.ErrorReporter;
import unnamed.FormBody;
import unnamed.HashUtil;
import unnamed.Headers;
import unnamed.HttpUrl;
import unnamed.Interceptor;
import unnamed.LuaVersionProvider;
import unnamed.MediaType;
import unnamed.MultipartBody;
import unnamed.Request;
import unnamed.RequestBody;
import unnamed.Response;
import unnamed.ResponseBody;

/**
 * OKHTTP
 * 添加签名
 * 加密
 */
public abstract class ApiSecurityInterceptor implements ApiSecurityProvider, Interceptor {

    /**
     * Process-wide flag that the constructor sets with compareAndSet, so the init call runs at
     * most once whatever the number of instances.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false); //保证只初始化一次
    /**
     * Reflective handles to MultipartBody.Part's body and headers fields, shared by all instances
     * and set lazily; volatile so that the double-checked set in getPartBody and getPartHeaders
     * publishes a ready Field.
     */
    private static volatile Field cachedBodyField;
    private static volatile Field cachedHeadersField;
    /**
     * Read by readEncryptType from the request's HttpUrl: the value TYPE_ENCRYPTED gives 1, and
     * anything else, including an absent value, gives 0.
     */
    public static final String ENCRYPT_TYPE_HEADER = "talvetra_encrypt_type";
    public static final String TYPE_PLAIN = "0";
    public static final String TYPE_ENCRYPTED = "1";

    public ApiSecurityInterceptor(Context context) {
        // Only the first interceptor constructed in the process passes itself to
        // MomoEncConfig.init; later instances never reach that call.
        if (initialized.compareAndSet(false, true)) {
            MomoEncConfig.init(context, this);
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Computed before any attempt so that every failure message can name the URL.
        String url = chain.request().a().a().toString();
        // Each exception caught by name below gets exactly one more interceptOnce with a fresh
        // RequestState; if that attempt fails in any way, the IOException carries the first
        // exception as its cause, not the second.
        try {
            return interceptOnce(chain);
        } catch (AesEncodeFaildException e) {
            try {
                return interceptOnce(chain);
            } catch (Exception e1) {
                throw new IOException("[api retry AesEncodeFaildException failed] url:" + url, e);
            }
        } catch (AesDecodeFaildException e) {
            try {
                return interceptOnce(chain);
            } catch (Exception e1) {
                throw new IOException("[api retry AesDecodeFaildException failed] url:" + url, e);
            }
        } catch (EmptyEncKeyException e) {
            try {
                return interceptOnce(chain);
            } catch (Exception e1) {
                throw new IOException("[api retry EmptyEncKeyException failed] url:" + url, e);
            }
        } catch (ExchangeKeyFinishException e) {
            try {
                return interceptOnce(chain);
            } catch (Exception e1) {
                throw new IOException("[api retry ExchangeKeyFinishException failed] url:" + url, e);
            }
        } catch (RepostWithTokenException e) {
            try {
                return interceptOnce(chain);
            } catch (Exception e1) {
                throw new IOException("[api retry RepostWithTokenException failed] url:" + url, e);
            }
        } catch (Exception e) {
            throw new IOException("[api retry failed] url:" + url, e);
        }
    }

    private Response interceptOnce(Interceptor.Chain chain) throws Exception {
        // A new state per attempt, so a retry recomputes every decision and re-reads keys that the
        // failed attempt may have changed.
        RequestState state = new RequestState();
        // The order is required: encryptRequest fills needEncrypt, secret, cachedToken and the
        // other fields that decryptResponse reads afterwards.
        return decryptResponse(state, chain.proceed(encryptRequest(state, chain.request())));
    }

    /**
     * Leaves needEncrypt at its default of false when the exchange threshold is exceeded, retries
     * are exhausted or encryption is disabled; applyHeaders checks the same first two gates to
     * fall back to a locally built token.
     */
    private void decideEncrypt(RequestState state) {
        if (ApiExchangeHelper.exceedsThreshold()) {
            return;
        }

        if (ExchangeCounter.isRetryExhausted()) {
            return;
        }

        if (!MomoEncConfig.isEnabled()) {
            return;
        }

        // For ordinary URLs, encryption needs the token check to apply, no token cached for the
        // host, a ready provider and encrypt type 0, so a cached token means a plaintext request
        // carrying X-PTOKEN instead; cachedToken is read only here, so it stays null when a gate
        // above returns early.
        if (!state.secureUrl) {
            state.cachedToken = ApiKeyHolder.getInstance().getToken(state.host);
            state.needEncrypt =
                    state.needToken && TextUtils.isEmpty(state.cachedToken)
                            && MomoEncConfig.getProvider().isEncryptReady()
                            && state.encryptType == 0;
        } else {
            // Secure URLs are always encrypted once the gates above pass.
            state.needEncrypt = true;
        }
    }

    /**
     * Copies the current key info into state; if encryption is needed but that key has not passed
     * its hash check, it starts an exchange and throws EmptyEncKeyException, so intercept tries
     * once more after the exchange has had a chance to store a checked key.
     */
    private void loadKeys(RequestState state) throws Exception {
        if (state.needEncrypt) {
            ApiExchangeHelper.checkUrl(state.url);
        }

        ApiKeyHolder.ApiKeyInfo currentInfo = ApiKeyHolder.getInstance().getCurrentInfo();
        if (currentInfo != null) {
            if (!TextUtils.isEmpty(currentInfo.publicKeyHash)) {
                state.xkv = currentInfo.publicKeyHash;
            } else {
                // Fallback key version when the stored info has no hash; it matches RequestState's
                // default, which applies when there is no current info at all.
                state.xkv = "f14dd39f";
            }
            state.secret = currentInfo.aesKey;
            state.lversion = currentInfo.luaVersion;
            state.hasKey = currentInfo.hashChecked;
        }
        if (state.needEncrypt && !state.hasKey) {
            ApiExchangeHelper.exchangeKey(state.xkv);
            throw new EmptyEncKeyException();
        }
    }

    private int readEncryptType(HttpUrl httpUrl) {
        String headerType = httpUrl.c(ENCRYPT_TYPE_HEADER);
        if (TextUtils.equals(headerType, TYPE_ENCRYPTED)) {
            return 1;
        }
        if (TextUtils.equals(headerType, TYPE_PLAIN)) {
            return 0;
        }
        // An unknown value such as 2 is treated like 0.
        return 0;
    }

    private Request encryptRequest(RequestState state, Request request) throws Exception {
        // These fields must be set before decideEncrypt, which reads host, encryptType, secureUrl
        // and needToken.
        state.url = request.a().a().toString();
        state.host = request.a().i();
        state.encryptType = readEncryptType(request.a());
        state.secureUrl = isSecureUrl(state.url);
        // encryptRequest stores the isExemptUrl result as needToken, which gates encryption of
        // ordinary URLs and every token check in verifyToken.
        state.needToken = isExemptUrl(request.a().toString());

        // Secure URLs regenerate the whole key set on every request, before loadKeys reads it; the
        // new info is marked hashChecked, so loadKeys does not throw EmptyEncKeyException for
        // them.
        if (state.secureUrl) {
            initEncryptKeys();
        }
        decideEncrypt(state);
        loadKeys(state);
        Request.Builder builder = request.f();
        // X-KV, X-LV and possibly X-PTOKEN are set on every request, encrypted or not.
        applyHeaders(builder, state);

        // Holds the encrypted bytes that X-SIGN covers; it stays null for a GET without query
        // names, so that signature depends on the sign prefix alone.
        byte[] zipBody = null;
        if (state.needEncrypt) {
            boolean isPostRequest = TextUtils.equals("POST", request.b());
            boolean isGetRequest = TextUtils.equals("GET", request.b());
            // Only GET and POST can be encrypted; any other method ends the call with an exception
            // that intercept does not retry.
            if (!isPostRequest && !isGetRequest) {
                throw new IllegalArgumentException("MomoApiSecurity not support method : " + request.b());
            }

            //get请求，所有的参数加密后作为mzip参数
            String zipStr = null;
            String url = null;
            //post请求
            RequestBody bodyMzip = null;
            if (isGetRequest) {
                Set<String> queries = request.a().r();
                // A GET with no query names keeps its original URL and sends no mzip.
                if (queries != null && queries.size() > 0) {
                    JSONObject jo = new JSONObject();
                    // Every name in the Set becomes one JSON key, so the whole query turns into a
                    // single JSON string before encryption.
                    for (String key : queries) {
                        try {
                            jo.put(key, request.a().d(key));
                        } catch (Exception e) {
                            ErrorReporter.getInstance().report(e);
                        }
                    }
                    String jstr = jo.toString();
                    //进行加密
                    try {
                        zipBody = encryptBody(state, jstr);
                        zipStr = Base64Utils.encode(zipBody);
                    } catch (Exception e) {
                        // A failed encryption counts toward ExchangeCounter and raises
                        // AesEncodeFaildException, which intercept retries once.
                        ExchangeCounter.counter++;
                        ErrorReporter.getInstance().report(e);
                        throw new AesEncodeFaildException();
                    }

                    String queryStr = String.format("?%s=%s", "mzip", zipStr);
                    // The URL is rebuilt from request.a().c(), the authority parsed by
                    // java.net.URL and request.a().l(), plus mzip as the only query parameter, so
                    // the original parameters travel only inside the encrypted value.
                    url = request.a().c() + "://" + new URL(request.a().toString()).getAuthority() + request.a().l() + queryStr;
                    builder.a(url);
                }
            } else if (isPostRequest) {
                RequestBody requestBody = request.d();
                if (requestBody != null) {
                    JSONObject jo = new JSONObject();
                    String mapId = null;
                    if (requestBody instanceof FormBody) {
                        FormBody formBody = (FormBody) requestBody;
                        if (formBody != null) {
                            // All form fields go into one JSON object; a repeated name is
                            // overwritten by JSONObject.put, so only its last value is encrypted.
                            for (int i = 0; i < formBody.a(); i++) {
                                jo.put(formBody.b(i), formBody.d(i));
                            }
                        }
                        String jstr = jo.toString();
                        //进行加密
                        try {
                            zipBody = encryptBody(state, jstr);
                            zipStr = Base64Utils.encode(zipBody);
                        } catch (Exception e) {
                            ExchangeCounter.counter++;
                            ErrorReporter.getInstance().report(e);
                            throw new AesEncodeFaildException();
                        }

                        FormBody.Builder mZipBuilder = new FormBody.Builder();
                        // mzip is added only when encryption produced non-empty Base64 text.
                        if (!TextUtils.isEmpty(zipStr)) {
                            mZipBuilder.a("mzip", zipStr).a();
                        }

                        // Secure URLs also send the session fields that initEncryptKeys stored: ck
                        // is the session id, code_version the user key, map_id the public key and
                        // X-KV the device id.
                        if (state.secureUrl) {
                            mapId = ApiKeyHolder.getInstance().getPublicKey();
                            mZipBuilder.a("ck", ApiKeyHolder.getInstance().getSessionId());
                            mZipBuilder.a("code_version", ApiKeyHolder.getInstance().getUserKey());
                            mZipBuilder.a("map_id", mapId);
                            mZipBuilder.a("X-KV", ApiKeyHolder.getInstance().getDeviceId());
                        }
                        //get mZipBody
                        bodyMzip = mZipBuilder.a();
                    } else if (requestBody instanceof MultipartBody) {
                        MultipartBody multipartBody = (MultipartBody) requestBody;
                        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(multipartBody.b());
                        multipartBuilder.a(multipartBody.a());
                        List<MultipartBody.Part> bodyParts = multipartBody.d();
                        List<MultipartBody.Part> binaryParts = new ArrayList<>();
                        Headers headers;
                        // Binary parts are set aside unencrypted and appended after mzip, so their
                        // position relative to the text parts changes; the text of every other
                        // part goes into the JSON.
                        for (MultipartBody.Part part : bodyParts) {
                            if (isBinaryPart(part)) {
                                binaryParts.add(part);
                            } else {
                                RequestBody requestBody1 = getPartBody(part);
                                headers = getPartHeaders(part);
                                // The regex keeps what follows name= without quotes; for example,
                                // form-data; name="age" yields age.
                                String partName = headers.a("Content-Disposition").replaceFirst("(?i)^.*name=\"?([^\"]+)\"?.*$", "$1");
                                //通过反射读取part内容的字节数组
                                Field contentField = requestBody1.getClass().getDeclaredFields()[1];
                                contentField.setAccessible(true);
                                byte[] bytes = (byte[]) contentField.get(requestBody1);
                                // new String(bytes) decodes with the platform default charset.
                                jo.put(partName, new String(bytes));
                            }
                        }

                        String jstr = jo.toString();
                        //进行加密
                        try {
                            zipBody = encryptBody(state, jstr);
                            zipStr = Base64Utils.encode(zipBody);
                        } catch (Exception e) {
                            ExchangeCounter.counter++;
                            ErrorReporter.getInstance().report(e);
                            throw new AesEncodeFaildException();
                        }

                        if (!TextUtils.isEmpty(zipStr)) {
                            multipartBuilder.a("mzip", zipStr).a();
                        }
                        for (MultipartBody.Part part : binaryParts) {
                            multipartBuilder.a(part);
                        }

                        if (state.secureUrl) {
                            mapId = ApiKeyHolder.getInstance().getPublicKey();
                            multipartBuilder.a("ck", ApiKeyHolder.getInstance().getSessionId());
                            multipartBuilder.a("code_version", ApiKeyHolder.getInstance().getUserKey());
                            multipartBuilder.a("map_id", mapId);
                            multipartBuilder.a("X-KV", ApiKeyHolder.getInstance().getDeviceId());
                        }

                        //get mZipBody
                        bodyMzip = multipartBuilder.a();
                    }
                }

                // Reached for a POST with no body, or with a body that is neither FormBody nor
                // MultipartBody; the exception is not retried.
                if (bodyMzip == null)
                    throw new IllegalStateException("mZipBody is null");
                builder.a(bodyMzip);
            }

            // The signature covers the encrypted bytes, not their Base64 text, and is keyed with
            // the same secret; the original request's Headers only decide whether a sign prefix
            // goes in front.
            String sign = computeSign(zipBody, request.c(), state.secret);
            builder.b("X-SIGN", sign);
        }
        return builder.d();
    }

    /**
     * The content type string must match a case exactly, so a type with parameters such as
     * text/plain; charset=utf-8 falls through to the field check.
     */
    private boolean isBinaryPart(MultipartBody.Part part) throws Exception {
        RequestBody requestBody = getPartBody(part);
        MediaType contentType = requestBody.contentType();
        // A part without a content type counts as text, so it is read and encrypted.
        if (contentType == null) {
            return false;
        }
        String mediaType = contentType.toString();
        switch (mediaType) {
            case "application/octet-stream":
            case "image/png":
            case "image/jpg":
            case "image/jpeg":
            case "audio/mpeg":
            case "video/mp4":
            case "image/gif":
                return true;
            case "text/html":
            case "text/xml":
            case "text/plain":
            case "application/json":
                return false;
        }
        //未知类型时，根据body的内容字段是否为文件来判断
        Field contentField = requestBody.getClass().getDeclaredFields()[1];
        contentField.setAccessible(true);
        Class<?> type = contentField.getType();
        return type.equals(File.class);
    }

    private RequestBody getPartBody(MultipartBody.Part part) throws Exception {
        // Double-checked locking on the class object means the reflective lookup runs once; every
        // later call reads the cached Field without locking.
        if (cachedBodyField == null) {
            synchronized (ApiSecurityInterceptor.class) {
                if (cachedBodyField == null) {
                    Field field = MultipartBody.Part.class.getDeclaredField("body");
                    field.setAccessible(true);
                    cachedBodyField = field;
                }
            }
        }
        return (RequestBody) cachedBodyField.get(part);
    }

    private Headers getPartHeaders(MultipartBody.Part part) throws Exception {
        if (cachedHeadersField == null) {
            synchronized (ApiSecurityInterceptor.class) {
                if (cachedHeadersField == null) {
                    Field field = MultipartBody.Part.class.getDeclaredField("headers");
                    field.setAccessible(true);
                    cachedHeadersField = field;
                }
            }
        }
        return (Headers) cachedHeadersField.get(part);
    }

    /**
     * 对数据进行加密
     */
    private byte[] encryptBody(RequestState state, String value) throws AesEncodeFaildException {
        // With no stored key info the secret is null; key.getBytes() then throws inside the try,
        // and the caller sees AesEncodeFaildException.
        String key = state.secret;

        try {
            byte[] plaintextBytes = value.getBytes();
            byte[] keyBytes = key.getBytes();
            // The output buffer is sized by Coded before the call, and only the first
            // ciphertextLen bytes, the length Coded returns, are kept; value.getBytes() uses the
            // platform default charset.
            byte[] ciphertextBytes = new byte[Coded.a()
                    .a(plaintextBytes.length, 1)];
            int ciphertextLen = Coded.a().a(plaintextBytes, plaintextBytes.length, keyBytes,
                    keyBytes.length, ciphertextBytes);
            byte[] temp = new byte[ciphertextLen];
            System.arraycopy(ciphertextBytes, 0, temp, 0, ciphertextLen);
            return temp;
        } catch (Exception e) {
            ExchangeCounter.counter++;
            ErrorReporter.getInstance().report(e);
            throw new AesEncodeFaildException();
        }
    }

    private Response decryptResponse(RequestState state, Response response) throws Exception {
        Response.Builder newResponse = response.i();
        byte[] bodyBytes = response.h().bytes();
        String respToken = response.b("X-PTOKEN");
        // A plaintext exchange checks X-PTOKEN first: success stores the token for the host, and
        // failure clears it and resets the failure counters.
        if (!state.needEncrypt) {
            verifyToken(state, respToken, bodyBytes);
        }

        //是否存在加密字符串
        boolean isEncryString = false;
        // A missing or non-numeric X-MZIPC header leaves -1, and the body then passes through
        // unchanged.
        int mzipCode = -1;
        try {
            mzipCode = Integer.parseInt(response.b("X-MZIPC"));
        } catch (Exception e) {
        }
        String desBody = null;
        switch (mzipCode) {
            case -1:
                break;
            case 0:
                isEncryString = true;
                break;
            // Key exchange restarts, but this reply is still decoded with the current secret.
            case 40041:
                //加解密失败，重新协商
                ApiExchangeHelper.exchangeKey(state.xkv);
                isEncryString = true;
                break;
            case 40042:
            case 40043:
                //server端认为发送的key并不是发送给客户端的key
                //如果有token，并且token通过本地验证，则认为是正确的请求，重新发送一次
                if (MomoEncConfig.getProvider().isEncryptReady() || state.needToken) {
                    // A valid token means the request itself was sound, so
                    // RepostWithTokenException makes intercept send it once more; for an ordinary
                    // URL whose gates pass, that attempt finds the cached token and goes out as
                    // plaintext with X-PTOKEN.
                    if (verifyToken(state, respToken, bodyBytes)) {
                        //repost
                        throw new RepostWithTokenException();
                    } else {
                        //token is not valid
                        if (state.secureUrl) {
                            ApiExchangeHelper.incrementFailCount();
                        } else {
                            // Ordinary URLs exchange keys synchronously, passing the response
                            // header named by ExchangeCounter.cookie, before
                            // ExchangeKeyFinishException triggers the single retry.
                            ApiExchangeHelper.exchangeKeySync(state.xkv, response.b(ExchangeCounter.cookie));
                        }

                        ErrorReporter.getInstance().report("[api decode] url repost_by_40042:" + state.url, (Throwable) null);
                        throw new ExchangeKeyFinishException();
                    }
                }
                break;
            default:
                // Any other code is treated like a plaintext reply, and only the token is checked.
                verifyToken(state, respToken, bodyBytes);
                break;
        }

        // Decoding needs code 0 or 40041, a non-empty body and a secret; otherwise the original
        // bytes are returned.
        if (isEncryString && bodyBytes != null && bodyBytes.length > 0 && !TextUtils.isEmpty(state.secret)) {
            byte[] keyBytes = state.secret.getBytes();
            try {
                // The output buffer is sized by Coded and then trimmed to the length it returns;
                // the trimmed bytes must be gzip data, or gunzipToString returns null and the body
                // counts as undecodable.
                byte[] plainBytes = new byte[Coded.a()
                        .a(bodyBytes.length, 2)];
                int plainLen = Coded.a().b(bodyBytes, bodyBytes.length, keyBytes,
                        keyBytes.length, plainBytes);
                byte[] temp = new byte[plainLen];
                System.arraycopy(plainBytes, 0, temp, 0, plainLen);
                desBody = gunzipToString(temp);
                if (desBody == null) {
                    throw new IOException("gunzip response body failed");
                }
                // This call stores or clears the host's token as a side effect, using the decoded
                // text for secure URLs.
                checkTokenValue(state, respToken, desBody);
            } catch (Exception e) {
                ExchangeCounter.counter++;
                StringBuilder sb = new StringBuilder();
                sb.append("xkv = " + state.xkv + ";");
                sb.append("Lversion = " + state.lversion + ";");
                sb.append("origin bytes = " + HashUtil.bytesToString("", bodyBytes));
                String errorMessage = "(API Warning decode)" + sb.toString();
                MomoEncConfig.logError(new Exception(errorMessage, e));
                throw new AesDecodeFaildException();
            }
        }

        // The returned response always gets a new application/json body, built from the decoded
        // text or, failing that, from bodyBytes as a String.
        String body = desBody == null ? new String(bodyBytes) : desBody;
        return newResponse.a(ResponseBody.create(MediaType.a("application/json"), body)).a();
    }

    /**
     * 解压gzip数据并按行拼接为字符串，失败时返回null
     */
    private static String gunzipToString(byte[] data) {
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gzipInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufReader = null;
        String text = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(data);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            inputStreamReader = new InputStreamReader(gzipInputStream, "UTF-8");
            bufReader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line = null;
            // readLine drops line terminators, so a multi-line payload comes back joined: for
            // example, {, newline, "a":1} becomes {"a":1}.
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            text = sb.toString();
        } catch (Exception e) {
            MDLog.printErrStackTrace("momoenc", e);
            return null;
        } finally {
            // The readers are closed outermost first, on both success and failure.
            IOUtils.closeQuietly(bufReader);
            IOUtils.closeQuietly(inputStreamReader);
            IOUtils.closeQuietly(gzipInputStream);
            IOUtils.closeQuietly(byteArrayInputStream);
        }
        return text;
    }

    /**
     * The decoded body goes to verifyToken only for secure URLs with a non-empty token, the only
     * case in which verifyToken parses it for momoid; otherwise null is passed and never read.
     */
    private boolean checkTokenValue(RequestState state, String token, String body) {
        byte[] bodyBytes = null;
        if (!TextUtils.isEmpty(token) && state.secureUrl) {
            bodyBytes = body.getBytes();
        }
        return verifyToken(state, token, bodyBytes);
    }

    /**
     * Returns true when the token equals the one cached for this host, or when its first eight
     * characters match, ignoring case, the first eight of the digest of an id plus the version
     * code plus back; the id is the body's momoid for secure URLs, else the provider's momo id,
     * else the stored public key.
     */
    private boolean verifyToken(RequestState state, String token, byte[] body) {
        // When the token check does not apply, nothing is stored or cleared.
        if (!state.needToken) {
            return false;
        }
        // A cached match returns at once, without touching storage or counters.
        if (!TextUtils.isEmpty(state.cachedToken) && state.cachedToken.equals(token)) {
            return true;
        }

        if (!TextUtils.isEmpty(token)) {
            String momoid = MomoEncConfig.getProvider().getMomoId();
            if (state.secureUrl) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(body));
                    // optString yields an empty string when momoid is absent, which leads to the
                    // public-key fallback below; a parse error instead keeps the provider's id.
                    momoid = jsonObject.optString("momoid");
                } catch (JSONException e) {
                    MDLog.printErrStackTrace("momoenc", e);
                }
            }
            if (StringUtils.isEmpty((CharSequence) momoid)) {
                momoid = ApiKeyHolder.getInstance().getPublicKey();
            }
            if (TextUtils.isEmpty(momoid)) {
                return false;
            }

            // For example, id 123 and version code 50 give 12350back, and the first eight
            // characters of its digest are compared with the token's first eight; buildPToken
            // forms tokens the same way.
            String token2 = momoid + MomoEncConfig.getProvider().getVersionCode() + "back";
            String md5Token2 = HashUtil.digest(token2);
            String md5Token1 = token.substring(0, 8);
            if (!TextUtils.isEmpty(md5Token2) && md5Token1.equalsIgnoreCase(md5Token2.substring(0, 8))) {
                // A passing token is cached for the host, so for an ordinary URL the next
                // decideEncrypt sees it and sends plaintext.
                ApiKeyHolder.getInstance().putToken(state.host, token);
                return true;
            }
        }

        // Any failure empties the host's token and resets both ExchangeCounter and
        // ApiExchangeHelper's fail count, so the limits that turn encryption off start over.
        ApiKeyHolder.getInstance().putToken(state.host, "");
        ExchangeCounter.reset();
        ApiExchangeHelper.resetFailCount();
        return false;
    }

    /**
     * Does nothing when encryption is disabled; otherwise it drops pending exchanges and all
     * stored keys, generates a fresh set, stores it as the current checked info, and derives the
     * session id, user key and device id that secure bodies carry.
     */
    private void initEncryptKeys() {
        if (MomoEncConfig.isEnabled()) {
            ApiKeyGenerator keyGenerator = new ApiKeyGenerator();
            ApiExchangeHelper.clearPending();
            ApiKeyHolder.getInstance().clearAll();
            keyGenerator.generate();

            ApiKeyHolder.ApiKeyInfo keyInfo = new ApiKeyHolder.ApiKeyInfo();
            // The digest prefix is used both as publicKeyHash, which loadKeys turns into X-KV, and
            // as the device id below.
            keyInfo.publicKeyHash = keyGenerator.getDigestPrefix();
            keyInfo.publicKey = keyGenerator.getDigest();
            keyInfo.signature = keyGenerator.getEncodedKey();
            keyInfo.aesKey = keyGenerator.decodeAesKey(keyInfo.signature);
            keyInfo.luaVersion = LuaVersionProvider.getInstance().getVersion();
            keyInfo.serverProtocol = keyGenerator.getSerial();
            // Marked checked so that loadKeys sets hasKey and the secure request proceeds without
            // an exchange.
            keyInfo.hashChecked = true;

            ApiKeyHolder.getInstance().ensurePublicKey();
            ApiKeyHolder.getInstance().putInfo(keyInfo);

            try {
                // The session id is the Base64 of the decoded public key run through Coded with
                // the provider's client key; if this throws, the error is only reported and the
                // request continues without those values being set.
                if (!TextUtils.isEmpty(keyInfo.publicKey)) {
                    byte[] digestBytes = Base64Utils.decode(keyInfo.publicKey.getBytes());
                    byte[] keyBytes = MomoEncConfig.getProvider().getClientKey().getBytes();
                    byte[] encryptedBytes = new byte[Coded.a().a(digestBytes.length, 1)];
                    int length = Coded.a().a(digestBytes, digestBytes.length, keyBytes, keyBytes.length, encryptedBytes);
                    byte[] result = new byte[length];
                    System.arraycopy(encryptedBytes, 0, result, 0, length);
                    String sessionId = Base64Utils.encode(result);
                    ApiKeyHolder.getInstance().setSessionId(sessionId);
                    ApiKeyHolder.getInstance().setUserKey((""+keyInfo.serverProtocol));
                }
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }

            String deviceId = keyGenerator.getDigestPrefix();
            if (!StringUtils.isEmpty((CharSequence) deviceId)) {
                ApiKeyHolder.getInstance().setDeviceId(deviceId);
            }
        }
    }

    /**
     * X-PTOKEN comes from the cached token when decideEncrypt found one; otherwise it is built
     * locally only once the exchange threshold or retry limit is reached, and in both cases
     * ExchangeCounter.counter drops back to 0.
     */
    private void applyHeaders(Request.Builder builder, RequestState state) {
        builder.b("X-KV", state.xkv);
        builder.b("X-LV", "" + state.lversion);

        if (!TextUtils.isEmpty(state.cachedToken)) {
            builder.b("X-PTOKEN", state.cachedToken);
            ExchangeCounter.counter = 0;
        } else {
            if (ApiExchangeHelper.exceedsThreshold() || ExchangeCounter.isRetryExhausted()) {
                builder.b("X-PTOKEN", buildPToken());
                ExchangeCounter.counter = 0;
            }
        }
    }

    /**
     * 生成X-PTOKEN的值
     */
    private String buildPToken() {
        // Returns the first eight characters of the same digest that verifyToken checks, followed
        // by the provider's token suffix, or an empty string when neither a momo id nor a public
        // key exists.
        String original = "";
        String matchPoint = MomoEncConfig.getProvider().getMomoId();
        if (StringUtils.isEmpty((CharSequence) matchPoint)) {
            matchPoint = ApiKeyHolder.getInstance().getPublicKey();
        }
        if (!TextUtils.isEmpty(matchPoint)) {
            original = matchPoint + MomoEncConfig.getProvider().getVersionCode() + "back";
        }
        if (!TextUtils.isEmpty(original)) {
            return HashUtil.digest(original).substring(0, 8) + MomoEncConfig.getProvider().getTokenSuffix();
        }
        return "";
    }

    /**
     * Returns an empty string when the secret is empty, shorter than 8 bytes, or when Coded
     * throws; for example, the secret abcd has 4 bytes and gives an empty signature.
     */
    private String computeSign(byte[] body, Headers headers, String secret) {
        boolean whiteListedUrl = isAngEnabled(headers);
        if (StringUtils.isEmpty((CharSequence) secret)) {
            return "";
        }
        byte[] keyBytes = secret.getBytes();
        if (keyBytes.length < 8) {
            return "";
        } else {
            // The sign input is the prefix bytes followed by the body: a 3-byte prefix and a
            // 20-byte body make a 23-byte input with the prefix first.
            String signPrefix = "";
            if (whiteListedUrl) {
                signPrefix = MomoEncConfig.getProvider().getSignPrefix();
            }

            byte[] signHeader = signPrefix.getBytes(Charset.forName("UTF-8"));
            if (body != null) {
                try {
                    byte[] signBytes = new byte[body.length + signHeader.length];
                    System.arraycopy(signHeader, 0, signBytes, 0, signHeader.length);
                    System.arraycopy(body, 0, signBytes, signHeader.length, body.length);
                    return Coded.a().b(signBytes, keyBytes);
                } catch (Exception e2) {
                }
            } else {
                // Without a body, only a non-empty prefix is signed; with neither, the signature
                // is empty.
                if (signHeader != null && signHeader.length > 0) {
                    return Coded.a().b(signHeader, keyBytes);
                }
            }
        }

        return "";
    }

    private boolean isAngEnabled(Headers headers) {
        // Prefixing stays on unless a useang header is present with the value false, case ignored;
        // null headers or a missing header keep it on.
        return headers == null || headers.a("useang") == null || !"false".equalsIgnoreCase(headers.a("useang"));
    }

    @Override
    public abstract int getVersionCode();

    @Override
    public abstract String execute(Map<String, String> params, Map<String, String> headers) throws Exception;

    @Override
    public abstract boolean isEncryptReady();

    /**
     * encryptRequest stores this result as needToken, which turns on token checks and, for
     * ordinary URLs, allows encryption.
     */
    @Override
    public abstract boolean isExemptUrl(String url);

    @Override
    public abstract String getSignPrefix();

    /**
     * Called on this instance by encryptRequest; true makes the request regenerate keys, encrypt
     * whenever the gates pass and carry the session fields.
     */
    public abstract boolean isSecureUrl(String url);

    @Override
    public abstract String getMomoId();

    @Override
    public boolean isEncryptEnabled() {
        return true;
    }

    @Override
    public abstract String getTokenSuffix();

    @Override
    public abstract String getClientKey();

    /**
     * Per-attempt values that encryptRequest fills and decryptResponse reads; the defaults apply
     * when ApiKeyHolder has no current info.
     */
    private static class RequestState {
        private String url;
        private String host;
        private volatile int encryptType;
        private volatile boolean needEncrypt;
        /**
         * Fallback values sent as X-KV and X-LV when no key info is stored.
         */
        private String xkv = "f14dd39f";
        private int lversion = 1;
        private String secret = null;
        private boolean hasKey = false;
        private volatile boolean needToken = false;
        private volatile boolean secureUrl = false;
        private byte[] body = null;
        /**
         * The host's token as read by decideEncrypt; it stays null for secure URLs or when a gate
         * returned early, so the cached branches in verifyToken and applyHeaders then never apply.
         */
        private String cachedToken;
    }
}
