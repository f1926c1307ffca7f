/*
 * Picks a download URL for a config: null stays null, a local config returns its stored URL, and
 * anything else builds one with buildResourceUrl.
 */
package dynamicresource;

public class ResourceUrlResolver {

    public static String getResourceUrl(ServerConfig config) {
        if (config == null) {
            return null;
        }
        if (ResourceUtils.isLocalConfig(config)) {
            LocalServerConfig local = LocalServerConfig.class.cast(config);
            return local.getUrl();
        }
        return config.buildResourceUrl();

    }
}
