/*
 * Single shared instance around one ObjectDetect, which is created lazily on the first model load
 * and dropped on release. Loading by path remembers the path so that reloadModel can restore it
 * after release. Byte-array loads are not remembered.
 */
package unnamed;

import android.text.TextUtils;

import com.momocv.MMFrame;
import com.momocv.objectdetect.ObjectDetect;
import com.momocv.objectdetect.ObjectDetectInfo;
import com.momocv.objectdetect.ObjectDetectParams;

/**
 * 物体识别功能的工具类
 * 封装包括加载模型，处理帧数据
 *
 */
public class ObjectDetector {

    private ObjectDetect detector;
    private String modelPath;

    private ObjectDetector() {
    }

    public static ObjectDetector getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean loadModel(String modelPath) {
        ensureDetector();

        this.modelPath = modelPath;
        return detector.LoadModel(modelPath);
    }

    public boolean loadModel(byte[] modelData) {
        ensureDetector();

        return detector.LoadModel(modelData);
    }

    /**
     * Does not create the detector, so after release a model must be loaded again before this is
     * called.
     */
    public void processFrame(MMFrame frame, ObjectDetectParams params, ObjectDetectInfo result) {
        detector.ProcessFrame(frame, params, result);
    }

    private void ensureDetector() {
        if (detector == null)
            detector = new ObjectDetect();
    }

    public void reloadModel() {
        ensureDetector();

        // An empty or null path means nothing was loaded by path, so only an empty detector is
        // created.
        if (!TextUtils.isEmpty(modelPath))
            loadModel(modelPath);
    }

    public void release() {
        if (detector != null) {
            detector.Release();
            detector = null;
        }
    }

    private static class SingletonHolder {

        private static ObjectDetector INSTANCE = new ObjectDetector();

    }
}
