/*
 * A ServerConfig that carries only a version number, set at construction.
 */
package dynamicresource;

/**
 * 只有版本号的配置
 */
public class VersionedServerConfig extends ServerConfig {

    public VersionedServerConfig(int version) {
        setVersion(version);
    }

}
