/*
 * Handler step that loads unzip-file resources through DynamicResourceManager and passes on its
 * result, while any other loader type passes with true.
 */
package dynamicresource;

import unnamed.ResourceHandler;

public class LoadResourceHandler extends ResourceHandler {

  private static final String handlerName = "LoadResourceHandler";

  public LoadResourceHandler() {
    super(handlerName);
  }

  @Override
  public boolean handle(ResourceItem item) {
    if(item.getLoaderType() == ResourceItem.UNZIP_FILE) {
      return DynamicResourceManager.getInstance().loadResource(item.getName(), false);
    }
    return true;
  }
}
