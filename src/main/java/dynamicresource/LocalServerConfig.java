/*
 * Config holding a local resource's md5, size and fixed URL; ResourceUtils treats it as local.
 */
package dynamicresource;

public class LocalServerConfig extends ServerConfig {
  private String url;

  public LocalServerConfig(String md5, String url, long fileSize) {
    this.url = url;
    setMd5(md5);
    setSize(fileSize);
  }

  public String getUrl() {
    return url;
  }
}
