/*
 * Carries one frame's input description and analysis results, centred on a VideoInfo. After the
 * VideoInfo is filled or replaced, prepare or prepareFaces must run before the face list, matrix
 * arrays and face rects reflect it. Until then, getFace and those getters show the previously
 * prepared data, while getFaceCount reads the VideoInfo directly. The warp point setters write
 * both the local field and the VideoInfo so the two stay in step.
 */
package unnamed;

import com.core.glcore.util.BodyLandmarkHolder;
import com.momocv.videoprocessor.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoProcessState {

    /**
     * 待处理的帧数据
     */
    public byte[] frameData;

    /**
     * 解析结果
     */
    public FaceRigResult faceRigResult;
    public BodyLandmarkHolder glResult;

    /**
     * 是否就绪
     */
    public boolean ready = false;

    /**
     * 旋转的角度
     */
    public int rotation = 0;

    /**
     * 还原的角度
     */
    public int orientation = 0;

    /**
     * 帧数据的参数：宽
     */
    public int width = 0;

    /**
     * 帧数据的参数：高
     */
    public int height = 0;

    public int format = 0;

    /**
     * 原变换点集
     */
    public float[] srcWarpPoints;

    /**
     * 变换的目标点集
     */
    public float[] dstWarpPoints;

    /**
     * 每个人脸的modelview_matrix，长度为人脸个数
     */
    float[][] modelviewMatrices;
    /**
     * 每个人脸的projection_matrix_opengl，长度为人脸个数
     */
    float[][] projectionMatrices;
    /**
     * 每个人脸的矩形区域
     */
    float[][] faceRects;

    /**
     * 时间戳
     */
    private long timestamp = 0;

    /**
     * 待处理数据的额外信息
     */
    private byte[] extraData = null;

    /**
     * 人脸集合
     */
    private List<FaceResult> faces = new ArrayList<>();

    /**
     * 每帧的VideoInfo
     */
    public VideoInfo videoInfo = new VideoInfo();

    /**
     * Replacing the VideoInfo does not refresh srcWarpPoints or dstWarpPoints. prepareFaces copies
     * them back, but only when the new info has face data.
     */
    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public FaceRigResult getFaceRigResult() {
        return faceRigResult;
    }

    public void setFaceRigResult(FaceRigResult faceRigResult) {
        this.faceRigResult = faceRigResult;
    }

    public BodyLandmarkHolder getGlResult() {
        return glResult;
    }

    public void setGlResult(BodyLandmarkHolder glResult) {
        this.glResult = glResult;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getHeight() {
        return height;
    }

    public int getFormat() {
        return format;
    }

    public void setFrameData(byte[] frameData) {
        this.frameData = frameData;
    }

    public float[] getSrcWarpPoints() {
        return srcWarpPoints;
    }

    public void setSrcWarpPoints(float[] srcWarpPoints) {
        this.srcWarpPoints = srcWarpPoints;
        this.videoInfo.src_warp_points_ = srcWarpPoints;
    }

    public float[] getDstWarpPoints() {
        return dstWarpPoints;
    }

    public void setDstWarpPoints(float[] dstWarpPoints) {
        this.dstWarpPoints = dstWarpPoints;
        this.videoInfo.dst_warp_points_ = dstWarpPoints;
    }

    /**
     * Counts the entries in the VideoInfo, not the prepared list, so it can differ from the faces
     * getFace sees before prepareFaces runs.
     */
    public int getFaceCount() {
        if (videoInfo.facesinfo_ != null){
            return videoInfo.facesinfo_.length;
        } else {
            return 0;
        }
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * Prepares with type 0, which keeps the detector's landmarks instead of the warped ones.
     */
    public void prepare() {
        prepareFaces(0);
    }

    /**
     * 整理所有解析结果数据
     * 特别是人脸集合列表
     */
    public void prepareFaces(int videoParamsType) {
        // Clearing first means a frame without face info leaves an empty list, while the matrix,
        // rect and warp arrays keep their previous values.
        faces.clear();

        if (videoInfo.facesinfo_ != null) {
            // The rows allocated here are replaced below by references to each face's own arrays,
            // so the outer arrays alias the face info instead of copying it.
            modelviewMatrices = new float[videoInfo.facesinfo_.length][16];
            projectionMatrices = new float[videoInfo.facesinfo_.length][16];
            faceRects = new float[videoInfo.facesinfo_.length][4];

            srcWarpPoints = videoInfo.src_warp_points_;
            dstWarpPoints = videoInfo.dst_warp_points_;

            for (int index = 0; index < videoInfo.facesinfo_.length; index++) {
                FaceResult result = new FaceResult();
                result.setFaceInfo(videoInfo.facesinfo_[index]);
                // Attributes are attached by the same index, so a non-empty attributes array needs
                // at least one entry per face.
                if (videoInfo.faces_attributes_ != null && videoInfo.faces_attributes_.length > 0)
                    result.setAttribute(videoInfo.faces_attributes_[index]);

                // After clear, this index equals the list size, so the call appends.
                faces.add(index, result);

                modelviewMatrices[index] = videoInfo.facesinfo_[index].modelview_matrix_;
                projectionMatrices[index] = videoInfo.facesinfo_[index].projection_matrix_opengl_;
                faceRects[index] = videoInfo.facesinfo_[index].face_rect_;

                // Saves the detector's 104-point array before any warped replacement below, so the
                // orig getter keeps the unwarped points; this overwrites whatever
                // orig_landmarks_104_ held before.
                videoInfo.facesinfo_[index].orig_landmarks_104_ = videoInfo.facesinfo_[index].landmarks_104_;

                // A nonzero type reads faces_attributes_ without the null check above, so it
                // requires attributes for every face.
                if (videoParamsType != 0) {
                    // replace the landmarks with the warped ones where present
                    if (videoInfo.faces_attributes_[index].warped_landmarks68_ != null){
                        videoInfo.facesinfo_[index].landmarks_68_ = videoInfo.faces_attributes_[index].warped_landmarks68_;
                    }
                    if (videoInfo.faces_attributes_[index].warped_landmarks96_ != null){
                        videoInfo.facesinfo_[index].landmarks_96_ = videoInfo.faces_attributes_[index].warped_landmarks96_;
                    }
                    if (videoInfo.faces_attributes_[index].warped_landmarks104_ != null){
                        videoInfo.facesinfo_[index].landmarks_104_ = videoInfo.faces_attributes_[index].warped_landmarks104_;
                    }
                }
            }
        }
    }

    /**
     * An index past the end falls back to face 0: with 2 faces, getFace(5) returns the first face,
     * and with no faces it returns null.
     */
    public FaceResult getFace(int index) {
        if (index >= faces.size())
            index = 0;

        return faces.size() > 0 ? faces.get(index) : null;
    }

    /**
     * Null until the first prepare that finds faces.
     */
    public float[][] getModelviewMatrices() {
        return modelviewMatrices;
    }

    public float[][] getProjectionMatrices() {
        return projectionMatrices;
    }

    public float[][] getFaceRects() {
        return faceRects;
    }

    public byte[] getExtraData() {
        return extraData;
    }

    public void setExtraData(byte[] extraData) {
        this.extraData = extraData;
    }

}
