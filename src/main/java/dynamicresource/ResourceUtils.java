/*
 * Static helpers for dynamic resources. They build preference keys, tell local, built-in and zip
 * resources apart, and apply server and asset configs to a ResourceItem. Configs are parsed by
 * parseServerConfig and may end in verifyLocalFiles, which writes the item's state and guid into
 * default preferences. Other helpers build request params, store preload chain items in an
 * encrypted file, and format speeds and sizes.
 */
package dynamicresource;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talvetra.framework.WowoUtils;
import com.talvetra.mdlog.MDLog;
import com.talvetra.mmutil.Base64Utils;
import com.talvetra.mmutil.FileUtils;
import com.talvetra.mmutil.Md5Utils;

import dynamicresource.seer.SeerChainItem;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CipherHelper;
import unnamed.NotNull;
import unnamed.PreferenceHelper;
import unnamed.ProcessUtils;

public class ResourceUtils {
  /**
   * Preference key for an item's saved version: name "abc" gives "abc_dy_version"; guidKey appends
   * "_dy_guid" the same way.
   */
  public static String versionKey(String name) {
    return name + "_dy_version";
  }

  public static String guidKey(String name) {
    return name + "_dy_guid";
  }

  public static boolean isLocalResource(@NonNull ResourceItem item) {
    return isLocalConfig(item.getConfig());
  }

  public static boolean isLocalConfig(ServerConfig config) {
    return config instanceof LocalServerConfig;
  }

  /**
   * Treats the item's existing config as installed: its version becomes the item state and its
   * guid the item guid, and the item is enabled. All three commits run (app version code under the
   * bare name, state and guid under the derived keys), and the result is true only if each
   * succeeded.
   */
  public static boolean verifyLocalFiles(@NotNull ResourceItem item) {
    int version = item.getConfig().getVersion();
    item.setState(version);
    item.setGuid(item.getConfig().getGuid());
    item.setEnabled(true);
    boolean success = PreferenceHelper.commitDefaultInt(item.getName(), WowoUtils.getVersionCode(), true);
    boolean versionSaved = PreferenceHelper.commitDefaultInt(versionKey(item.getName()), item.getState(), true);
    boolean guidSaved = PreferenceHelper.commitDefaultString(guidKey(item.getName()), item.getGuid(), true);
    return success && versionSaved && guidSaved;
  }

  /**
   * 清除资源文件
   */
  public static void clearResourceFiles(@NonNull ResourceItem item) {
    File tmpFile = ResourceFileHelper.getTmpFile(item);
    ResourceFileHelper.deleteRecursively(tmpFile);
    File applyTmpFile = ResourceFileHelper.getApplyFile(item);
    ResourceFileHelper.deleteRecursively(applyTmpFile);
  }

  public static boolean isZipConfig(ServerConfig config) {
    // A null config or an empty resolved URL is not a zip, and the suffix check is case-sensitive.
    if (config == null) {
      return false;
    }
    String url = ResourceUrlResolver.getResourceUrl(config);
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    return url.endsWith(".zip");
  }

  public static boolean isBuiltInResource(ResourceItem item) {
    return VersionedServerConfig.class.isInstance(item.getConfig());
  }

  public static boolean shouldSkipDownload(String fileName, long fileSize) {
    // Besides the feature check, skips a file whose known size is positive but under 2 MiB.
    // Integer division takes 2,097,151 bytes to 1023, which skips, and 2,097,152 to 1024, which
    // does not; a size of 0 or -1 never skips on size.
    return isFeatureDisabled(fileName)
      || fileSize > 0 && fileSize / 2 / 1024 < 1024;
  }

  private static boolean isFeatureDisabled(String name) {
    return false;
  }

  public static boolean isLoadResource(ResourceItem item) {
    return item.getLoaderType() == ResourceItem.UNZIP_FILE;
  }

  /**
   * 解析服务端配置，并校验本地资源是否与之一致
   */
  @WorkerThread
  public synchronized static void applyServerConfig(JSONObject userObj, ResourceItem item) {
    try {
      // An item that already has any config, local ones included, ignores later server JSON.
      if (item.getConfig() != null) {
        // 只初始化一次
        return;
      }
      // A missing entry for the item throws JSONException, which is logged below and leaves the
      // config null.
      JSONObject serverConfJson = userObj.getJSONObject(item.getName());
      ServerConfig serverConfig = parseServerConfig(serverConfJson);
      // The config is set before the checks because isMd5Matching reads it from the item.
      item.setConfig(serverConfig);
      if (TextUtils.equals(item.getName(), "wowo_face_detect_model")) {
        // The detect model is enabled only for server version 1 or lower; otherwise its enabled
        // flag stays as it was and nothing is persisted.
        if (serverConfig.getVersion() <= 1){
          item.setEnabled(true);
        }
      } else {
        // Example: with state 3 and server version 3, a different guid but a matching active-file
        // md5 still persists through verifyLocalFiles; server version 4 disables the item.
        if (serverConfig.getVersion() == item.getState() && (TextUtils.equals(item.getGuid(), serverConfig.getGuid())
          || isMd5Matching(item))) {
          verifyLocalFiles(item);
        } else {
          item.setEnabled(false);
          // 本地文件md5与服务端记录不一致时，改为非增量更新
          if (serverConfig.isIncremental() && serverConfig.getLocalMd5() != null) {
            File desFile = ResourceFileHelper.getActiveFile(item);
            String md5 = Md5Utils.getFileMd5(desFile);
            if (!TextUtils.equals(serverConfig.getLocalMd5(), md5)) {
              serverConfig.setIncremental(false);
            }
          }
        }
      }
    } catch (JSONException e) {
      MDLog.printErrStackTrace("DynamicResource", e);
    }
  }

  public static void applyAssetConfig(JSONObject serverConfig, ResourceItem item) {
    try {
      // Only the guid is taken from the asset config. The item must already have a config, and
      // verifyLocalFiles then persists that config's version; disabled items get the guid in
      // memory only.
      ServerConfig assetConfig = parseServerConfig(serverConfig.getJSONObject(item.getName()));
      item.getConfig().setGuid(assetConfig.getGuid());
      item.setGuid(assetConfig.getGuid());
      if (item.getEnabled()) {
        verifyLocalFiles(item);
        MDLog.i("DynamicResource", "更新本地assets资源信息，assets资源下载完成");
      } else {
        MDLog.i("DynamicResource", "更新本地assets资源信息，assets资源未解压");
      }
    } catch (JSONException e) {
      MDLog.printErrStackTrace("DynamicResource", e);
    }
  }

  public static ServerConfig parseServerConfig(JSONObject serverConfJson) throws JSONException {
    // Missing fields fall back to optString defaults, fileSize -1 and version 0; only isPatch
    // equal to 1 means incremental, so 0 or 2 both give a full download.
    String sign = serverConfJson.optString("sign");
    String md5 = serverConfJson.optString("md5");
    String guid = serverConfJson.optString("id");
    String resourceUrl = serverConfJson.optString("resourceUrl");
    int override = serverConfJson.optInt("isPatch", 0);
    boolean isIncremental = override == 1;
    long size = serverConfJson.optLong("fileSize", -1);
    int version = serverConfJson.optInt("version", 0); // 版本号
    return new ServerConfig(sign, md5, version, resourceUrl, guid, isIncremental, size, "");
  }

  public static String buildResourceParams(ResourceItem... items) {
    // Local resources are left out, and each other item adds its name, its state as version, and
    // its guid. The try wraps the whole loop, so a JSON error stops it and the part built so far
    // is returned.
    JSONArray array = new JSONArray();
    try {
      for (ResourceItem item : items) {
        if (isLocalResource(item)) {
          continue;
        }
        JSONObject obj = new JSONObject();
        obj.put("name", item.getName());
        obj.put("version", item.getState());
        obj.put("guid", item.getGuid());
        array.put(obj);
      }
    } catch (JSONException e) {
      MDLog.printErrStackTrace("DynamicResource", e);
    }
    String params = array.toString();
    MDLog.i("DynamicResource", "getResourceParams: \n%s", params);
    return params;
  }

  public static boolean needsNoDownload(ResourceItem item) {
    return isLocalResource(item) || isBuiltInResource(item);
  }

  public static JSONObject getLatestPluginUpdate(JSONObject data) {
    return data.optJSONObject("plugin_update_latest");
  }

  public static JSONObject identityObject(JSONObject data) {
    return data;
  }

  public static boolean isMd5Matching(ResourceItem item) {
    ServerConfig config = item.getConfig();
    // False when there is no config, no md5, or the active file is missing or empty; otherwise the
    // file md5 is compared ignoring case.
    if (config == null) {
      return false;
    }

    String md5 = config.getMd5();
    if (md5 == null) {
      return false;
    }

    File file = ResourceFileHelper.getActiveFile(item);
    if (file == null || file.length() <= 0) {
      return false;
    }

    return md5.equalsIgnoreCase(Md5Utils.getFileMd5(file));
  }

  ///////////////////////////////////////////////////////////////////////////
  // 资源预下载模块
  ///////////////////////////////////////////////////////////////////////////

  @WorkerThread
  public static SeerChainItem loadChainItem(String name) {
    // Reverses saveChainItem: decrypt, Base64-decode, then parse with Gson. A missing file, or any
    // logged failure, yields null, which the preloader treats as nothing preloaded.
    File configFile = ResourceFileHelper.getSeerConfigFile(name);
    try {
      if (configFile.exists()) {
        String content = FileUtils.readText(configFile);
        content = CipherHelper.getInstance().decrypt(content, "xxx_res");
        String base64DecodeContent = new String(Base64Utils.decode(content.getBytes()));
        return new Gson().fromJson(base64DecodeContent, SeerChainItem.class);
      }
    } catch (Exception e) {
      MDLog.printErrStackTrace("DynamicResource", e);
    }
    return null;
  }

  public static void deleteChainItem(String name) {
    File configFile = ResourceFileHelper.getSeerConfigFile(name);
    File seerFile = ResourceFileHelper.getSeerFile(name);
    // If deleting the config file throws, the seer file is not deleted; the error is only logged.
    try {
      ResourceFileHelper.deleteRecursively(configFile);
      ResourceFileHelper.deleteRecursively(seerFile);
    } catch (Exception e) {
      MDLog.printErrStackTrace("DynamicResource", e);
    }
  }

  @WorkerThread
  public static boolean saveChainItem(SeerChainItem chainItem) throws Exception {
    // The item is turned into JSON, then Base64, then encrypted, the order loadChainItem undoes;
    // failures are thrown to the caller, never reported as false.
    String content = new Gson().toJson(chainItem);
    content = Base64Utils.encode(content.getBytes());
    content = CipherHelper.getInstance().encrypt(content, "xxx_res");
    File configFile = ResourceFileHelper.getSeerConfigFile(chainItem.getName());
    FileUtils.writeText(configFile, content);
    return true;
  }

  public static void refreshResources() {
    String current = ProcessUtils.getCurrentProcessName();
    String main = ProcessUtils.getMainProcessName();
    // Only the main process triggers the Wi-Fi refresh.
    if (!TextUtils.equals(current, main)) {
      return;
    }
    DynamicResourceManager.getInstance().onWifiConnected();
  }

  ///////////////////////////////////////////////////////////////////////////
  // 速度与大小格式化
  ///////////////////////////////////////////////////////////////////////////

  public static String formatSpeed(double speed) {
    // Example: 1536 gives "1.5kb/s", 2,097,152 gives "2M/s", and zero or a negative speed gives
    // "0b/s".
    if (speed <= 0) {
      return "0b/s";
    }
    if (speed >= 1024 * 1024) {
      return formatNumber(speed / 1024 / 1024) + "M/s";
    }
    if (speed >= 1024) {
      return formatNumber(speed / 1024) + "kb/s";
    }
    return formatNumber(speed) + "b/s";
  }

  public static String formatSize(double size) {
    // Uses the same thresholds as formatSpeed without the per-second suffix, so 1536 gives
    // "1.5kb".
    if (size <= 0) {
      return "0b";
    }
    if (size >= 1024 * 1024) {
      return formatNumber(size / 1024 / 1024) + "M";
    }
    if (size >= 1024) {
      return formatNumber(size / 1024) + "kb";
    }
    return formatNumber(size) + "b";
  }

  private static String formatNumber(double number) {
    // Whole values print without decimals, so 2.0 becomes "2"; others get one decimal rounded half
    // up, so 1.25 becomes "1.3".
    if (String.valueOf(number).endsWith(".0")) {
      return String.valueOf((int) number);
    }
    DecimalFormat df = new DecimalFormat("0.0");
    df.setRoundingMode(RoundingMode.HALF_UP);
    return df.format(number);
  }

  public static boolean canUse(ResourceUpdater updater) {
    // Usable only when not throttled and either a dialog is shown or the updater is running.
    return !updater.throttled && (updater.showDialog || updater.running);
  }
}
