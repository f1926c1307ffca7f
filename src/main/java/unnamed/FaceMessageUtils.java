/*
 * Static helpers over lists of face messages: a null-or-empty check, and a first-item lookup that
 * reuses that check before reading index 0.
 */
package unnamed;

import com.talvetra.framework.im.main.face.SingleFaceMessage;
import com.dorviria.scan.bean.MNFace;

import java.util.ArrayList;

/**
 * 人脸消息工具类
 */
public class FaceMessageUtils {

    /**
     * 是否有人脸消息
     *
     * @param messages 人脸消息列表
     * @return bool
     */
    public static boolean hasFaceMessages(ArrayList<SingleFaceMessage> messages) {
        return messages != null && messages.size() != 0;
    }

    /**
     * 获取第一条人脸消息的名称
     *
     * @param messages 人脸消息列表
     * @return 第一条消息的 faceName，列表为空时返回 null
     */
    public static String firstTrackId(ArrayList<SingleFaceMessage> messages) {
        if (!hasFaceMessages(messages)) {
            return null;
        }
        // Returns the faceName field of the first message; a null or empty list gives null.
        return messages.get(0).faceName;
    }

    public static void checkFace(MNFace face) {
        if (face == null) {
            return;
        }
    }

}
