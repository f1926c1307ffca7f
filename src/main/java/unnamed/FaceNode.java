/*
 * Adapts a MomoFaceNode to the DbRecord contract so faces can be stored by FaceDao. The feature
 * array, ids, take time, face rectangle and Euler angles live in the wrapped node, while path,
 * rotation, modify time, sample size and the two feature strings are held in this class.
 * toContentValues maps both sets onto the tab_faces columns and writes the float arrays as text
 * through StreamUtils.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import com.dorviria.scan.utils.StreamUtils;
import com.momocv.cluster.MomoFaceNode;

public class FaceNode implements DbRecord {

    private MomoFaceNode node;

    public FaceNode() {

        node  = new MomoFaceNode();
    }

    public FaceNode(float[] _feature, int _faceId, String _imgId, String _takeTime, float[] _faceRect, float[] _eulerAngle) {
        node = new MomoFaceNode(_feature, _faceId, _imgId, _takeTime, _faceRect, _eulerAngle);
    }

    public float[] getFeature() {
        return node.getFeature();
    }

    public float[] getFaceRect() {
        return node.getFaceRect();
    }

    public int getFaceId() {
        return node.getFaceId();
    }

    public String getImgId() {
        return node.getImgId();
    }

    public String getTakeTime() {
        return node.getTakeTime();
    }

    public void setFaceId(int _faceId) {
        node.setFaceId(_faceId);
    }

    public void setImgId(String _imgId) {
        node.setImgId(_imgId);
    }

    public void setFeature(float[] _feature) {
        node.setFeature(_feature);
    }

    public void setTakeTime(String _takeTime) {
        node.setTakeTime(_takeTime);
    }

    public void setFaceRect(float[] _faceRect) {
        node.setFaceRect(_faceRect);
    }

    public float[] getEulerAngle() {
        return node.getEulerAngle();
    }

    public void setEulerAngle(float[] _eulerAngle) {
        node.setEulerAngle(_eulerAngle);
    }

    private String path;
    private int rotationDegree;
    private String modifyTime;
    /**
     * Defaults to 1, so a face saved without setting it stores a sample size of 1.
     */
    private int inSampleSize = 1;

    public String getPath() {
        return path;
    }

    public void setPath(String _path) {
        this.path = _path;
    }

    public int getRotationDegree() {
        return rotationDegree;
    }

    public void setRotationDegree(int _rotationDegree) {
        this.rotationDegree = _rotationDegree;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String _modifyTime) {
        this.modifyTime = _modifyTime;
    }

    public int getInSampleSize() {
        return inSampleSize;
    }

    public void setInSampleSize(int _inSampleSize) {
        this.inSampleSize = _inSampleSize;
    }

    public MomoFaceNode getNode() {
        return node;
    }

    /**
     * featureText is what toContentValues writes to the feature column and what readFace fills;
     * the float feature array in the node is not persisted.
     */
    private String feature3k;
    private String featureText;

    public String getFeature3k() {

        return feature3k;
    }

    public void setFeature3k(String _feature3k) {
        this.feature3k = _feature3k;
    }

    public String getFeatureText() {
        return featureText;
    }

    public void setFeatureText(String _featureText) {
        this.featureText = _featureText;
    }

    /**
     * Feature text, face rect and Euler angles are left out when empty, so those columns stay NULL
     * on insert or replace. The other columns are always written, null values included.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(FaceDao.COLUMN_FACE_ID, getFaceId());
        values.put(FaceDao.COLUMN_IMG_ID, getImgId());
        String featureText = getFeatureText();
        if (!TextUtils.isEmpty(featureText)) {
            values.put(FaceDao.COLUMN_FEATURE, featureText);
        }
        values.put(FaceDao.COLUMN_TAKE_TIME, getTakeTime());
        String text = StreamUtils.floatArrayToString(getFaceRect());
        if (!TextUtils.isEmpty(text)) {
            values.put(FaceDao.COLUMN_FACE_RECT, text);
        }
        text = StreamUtils.floatArrayToString(getEulerAngle());
        if (!TextUtils.isEmpty(text)) {
            values.put(FaceDao.COLUMN_EULER_ANGLE, text);
        }
        values.put(FaceDao.COLUMN_PATH, getPath());
        values.put(FaceDao.COLUMN_ROTATION_DEGREE, getRotationDegree());
        values.put(FaceDao.COLUMN_MODIFY_TIME, getModifyTime());
        values.put(FaceDao.COLUMN_IN_SAMPLE_SIZE, getInSampleSize());
        values.put(FaceDao.COLUMN_FEATURE_3K, getFeature3k());
        return values;
    }
}
