/*
 * Resolves face model directories and hands their absolute paths to ModelLoadConfig, caching each
 * path in a static field once its directory exists. The ensure methods first ask ModelChecker for
 * missing resources, with throttling and the dialog on. When everything is present they load at
 * once; otherwise loading runs from the wrapping listener's onComplete, and the caller's listener
 * is told afterwards.
 */
package dynamicresource;

import android.text.TextUtils;

import com.dorviria.scan.config.ModelLoadConfig;

import java.io.File;

public class ModelLoader {

  /**
   * Cached paths stay null until their directory is found, so a later call retries the lookup.
   */
  private static String fdModelPath;
  private static String frModelPath;
  private static String faModelPath;

  public static void loadAll(){
    loadDetectModel();
    loadRecognitionModel();
    loadAttributeModel();
  }

  public static void loadDetectModel(){
    // A cached path is pushed to ModelLoadConfig again on every call without touching the disk.
    if(!TextUtils.isEmpty(fdModelPath)){
      ModelLoadConfig.setFdModelPath(fdModelPath);
      return;
    }
    // The detect model comes from getDetectModelDir rather than from a named resource directory.
    File dir = DynamicResourceManager.getInstance().getDetectModelDir();
    if (dir != null && dir.exists()) {
      fdModelPath = dir.getAbsolutePath();
      ModelLoadConfig.setFdModelPath(fdModelPath);
    }
  }

  private static void loadRecognitionModel(){
    if(!TextUtils.isEmpty(frModelPath)){
      ModelLoadConfig.setFrModelPath(frModelPath);
      return;
    }
    File dir = DynamicResourceManager.getInstance().getResourceDir("wowo_face_recognition_model");
    if (dir != null && dir.exists()) {
      frModelPath = dir.getAbsolutePath();
      ModelLoadConfig.setFrModelPath(frModelPath);
    }
  }

  private static void loadAttributeModel(){
    if(!TextUtils.isEmpty(faModelPath)){
      ModelLoadConfig.setFaModelPath(faModelPath);
      return;
    }
    File dir = DynamicResourceManager.getInstance().getResourceDir("wowo_face_attribute_model");
    if (dir != null && dir.exists()) {
      faModelPath = dir.getAbsolutePath();
      ModelLoadConfig.setFaModelPath(faModelPath);
    }
  }

  public static boolean ensureAllModels(DownloadListener listener){
    boolean loaded = ModelChecker.checkAllModels(true, true, new DownloadListener() {
      @Override
      public void onComplete() {
        loadAttributeModel();
        loadRecognitionModel();
        loadDetectModel();
        // The caller hears of completion only after the models are loaded; the download's progress
        // and cancel events are not passed on.
        if(listener != null){
          listener.onComplete();
        }
      }

      @Override
      public void onProgress(int progress, double speed) {

      }

      @Override
      public void onError(String msg) {
        if(listener != null){
          listener.onError(msg);
        }
      }

      @Override
      public void onCancel() {

      }
    });
    // True means every checked model was already on disk, so loading happens now and the listener
    // is not called.
    if(loaded){
      loadAttributeModel();
      loadRecognitionModel();
      loadDetectModel();
    }
    return loaded;
  }

  public static boolean ensureRecognitionModels(DownloadListener listener){
    // Only the recognition model is checked, yet the detect model is loaded as well.
    boolean loaded = ModelChecker.checkRecognitionModel(true, true, new DownloadListener() {
      @Override
      public void onComplete() {
        loadRecognitionModel();
        loadDetectModel();
        if(listener != null){
          listener.onComplete();
        }
      }

      @Override
      public void onProgress(int progress, double speed) {

      }

      @Override
      public void onError(String msg) {
        if(listener != null){
          listener.onError(msg);
        }
      }

      @Override
      public void onCancel() {

      }
    });
    if(loaded){
      loadRecognitionModel();
      loadDetectModel();
    }
    return loaded;
  }
}
