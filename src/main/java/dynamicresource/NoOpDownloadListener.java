/*
 * DownloadListener whose callbacks all do nothing, for callers that want no download
 * notifications.
 */
package dynamicresource;

public class NoOpDownloadListener implements DownloadListener {
  @Override
  public void onProgress(int progress, double speed) {

  }

  @Override
  public void onError(String msg) {

  }

  @Override
  public void onComplete() {

  }

  @Override
  public void onCancel() {

  }
}
