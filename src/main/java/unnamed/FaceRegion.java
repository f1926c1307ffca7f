/*
 * Plain holder pairing a face's bounding Rect with its track ID and its face messages; no logic.
 */
package unnamed;

import android.graphics.Rect;

import com.talvetra.framework.im.main.face.SingleFaceMessage;

import java.util.List;

public class FaceRegion {
    /**
     * 人脸区域
     */
    public Rect bounds;
    /**
     * 人脸消息列表
     */
    public List<SingleFaceMessage> faceMessages;
    /**
     * 人脸trackID
     */
    public String trackId;
}
