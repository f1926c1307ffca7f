package com.lanrerix.basedataobjectbox.filter;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

/**
 * A face found in a gallery image by the local scan: the face rect (left/top/right/bottom), the
 * padded outer rect (out*), the landmarks as text, and the black-list version it was last checked
 * against. Stored in the system store.
 */
@Entity
public class DBFaceImage {
    @Id
    private long id;
    @Index
    private String path;
    @Index
    private int mediaId;
    private int rotate;
    private long createdTime;
    private float left;
    private float top;
    private float right;
    private float bottom;
    private float outLeft;
    private float outTop;
    private float outRight;
    private float outBottom;
    private float scale;
    private int width;
    private int height;
    private String landmarks137;
    private String originLandmarks96;
    private String smallFeature;
    private int lastCheckedBlackVersion;

    /**
     * Landmarks are stored as text: the values joined by commas. Null stays null.
     */
    public static String landmarksArrayToStr(float[] landmarks) {
        if (landmarks == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < landmarks.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(landmarks[i]);
        }
        return builder.toString();
    }

    /**
     * Reads back what landmarksArrayToStr wrote. Null or empty text gives null.
     */
    public static float[] landmarksStrToArray(String landmarks) {
        if (landmarks == null || landmarks.isEmpty()) {
            return null;
        }
        String[] items = landmarks.split(",");
        float[] values = new float[items.length];
        for (int i = 0; i < items.length; i++) {
            values[i] = Float.parseFloat(items[i].trim());
        }
        return values;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public float getOutLeft() {
        return outLeft;
    }

    public void setOutLeft(float outLeft) {
        this.outLeft = outLeft;
    }

    public float getOutTop() {
        return outTop;
    }

    public void setOutTop(float outTop) {
        this.outTop = outTop;
    }

    public float getOutRight() {
        return outRight;
    }

    public void setOutRight(float outRight) {
        this.outRight = outRight;
    }

    public float getOutBottom() {
        return outBottom;
    }

    public void setOutBottom(float outBottom) {
        this.outBottom = outBottom;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLandmarks137() {
        return landmarks137;
    }

    public void setLandmarks137(String landmarks137) {
        this.landmarks137 = landmarks137;
    }

    public String getOriginLandmarks96() {
        return originLandmarks96;
    }

    public void setOriginLandmarks96(String originLandmarks96) {
        this.originLandmarks96 = originLandmarks96;
    }

    public String getSmallFeature() {
        return smallFeature;
    }

    public void setSmallFeature(String smallFeature) {
        this.smallFeature = smallFeature;
    }

    public int getLastCheckedBlackVersion() {
        return lastCheckedBlackVersion;
    }

    public void setLastCheckedBlackVersion(int lastCheckedBlackVersion) {
        this.lastCheckedBlackVersion = lastCheckedBlackVersion;
    }
}
