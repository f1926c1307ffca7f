/*
 * Callbacks reporting one download's progress and speed, its error message, completion or
 * cancellation.
 */
package dynamicresource;

public interface DownloadListener {
  void onProgress(int progress, double speed);

  void onError(String msg);

  void onComplete();

  void onCancel();
}
