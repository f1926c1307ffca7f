/*
 * Fetches remote configuration and records key details in ApiKeyHolder before and after the
 * request. A first ApiKeyInfo with the source's public key, hash and protocol is stored before any
 * network work. The request parameters are then built from the same source, and the response's
 * plain_config entries are stored as tokens only after the native check passes. A second, fuller
 * ApiKeyInfo marked hashChecked is stored last, so it is reached only when the request and the
 * JSON parsing throw nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.talvetra.mmutil.ByteEncoding;
import com.talvetra.mmutil.StringUtils;
import com.talvetra.momo.util.jni.Codec;
import com.talvetra.momo.util.jni.Coded;
import com.talvetra.momoenc.ApiKeyHolder;
import com.talvetra.momoenc.ApiKeyHolder.ApiKeyInfo;
import com.talvetra.momoenc.ApiKeySource;
import com.talvetra.momoenc.EncConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ConfigLoader {
    public static void loadConfig(ApiKeySource keySource, String platformParam) throws Exception {
        Map params = new HashMap();
        String publicKey = keySource.getPublicKey();
        ApiKeyInfo apiKeyInfo = new ApiKeyInfo();
        apiKeyInfo.publicKey = keySource.getPublicKey();
        apiKeyInfo.publicKeyHash = keySource.getPublicKeyHash();
        apiKeyInfo.serverProtocol = keySource.getServerProtocol();
        // Stored before the request, so these details are already in the holder if a later step
        // throws.
        ApiKeyHolder.getInstance().putInfo(apiKeyInfo, false);
        if (!StringUtils.isEmpty(publicKey)) {
            byte[] decoded = ByteEncoding.decode(publicKey.getBytes());
            byte[] bytes = EncConfig.getProvider().getEncKey().getBytes();
            // The first native result sizes the buffer, and the second gives how many of its
            // leading bytes to keep; for example, a result of 5 copies buffer[0..4] into
            // encrypted.
            int length = Coded.getInstance().a(decoded.length, 1);
            byte[] buffer = new byte[length];
            length = Coded.getInstance().a(decoded, decoded.length, bytes, bytes.length, buffer);
            byte[] encrypted = new byte[length];
            for (int i = 0; i < length; i++) {
                encrypted[i] = buffer[i];
            }
            params.put("ck", ByteEncoding.encode(encrypted));
        }
        // Always sent, as the protocol number turned into a string.
        params.put("code_version", apiKeyInfo.serverProtocol + "");
        String publicKeyHash = keySource.getPublicKeyHash();
        if (!StringUtils.isEmpty(publicKeyHash)) {
            params.put("X-KV", publicKeyHash);
        }
        // Stays null when no platform parameter is given, so the request then carries no second
        // map.
        Map platformParams = null;
        if (!TextUtils.isEmpty(platformParam)) {
            platformParams = new HashMap();
            platformParams.put(Codec.coo(), platformParam);
            platformParams.put("x_source", "platform");
        }
        String result = EncConfig.getProvider().requestConfig(params, platformParams);
        // getJSONObject throws when the response has no data object, which skips both token
        // storage and the final putInfo.
        JSONObject data = new JSONObject(result).getJSONObject("data");
        JSONObject plainConfig = data.optJSONObject("plain_config");
        if (plainConfig != null) {
            String configKey = data.optString("config_key");
            int configKv = data.optInt("config_kv");
            // Only a config that passes the native check is stored.
            if (Coded.getInstance().a(plainConfig.toString(), configKey, configKv)) {
                Iterator keys = plainConfig.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    result = plainConfig.optString(key);
                    // Empty keys and empty values are not stored, and that includes a missing
                    // value, which optString turns into an empty string.
                    if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(result))) {
                        ApiKeyHolder.getInstance().putToken(key, result);
                    }
                }
            }
        }
        apiKeyInfo = new ApiKeyInfo();
        apiKeyInfo.serverProtocol = keySource.getServerProtocol();
        apiKeyInfo.publicKeyHash = keySource.getPublicKeyHash();
        apiKeyInfo.publicKey = keySource.getPublicKey();
        apiKeyInfo.signature = keySource.getSignature();
        apiKeyInfo.aesKey = keySource.getAesKey(apiKeyInfo.signature);
        apiKeyInfo.luaVersion = VersionProvider.getInstance().getVersion();
        apiKeyInfo.hashChecked = true;
        ApiKeyHolder.getInstance().putInfo(apiKeyInfo);
    }
}
