/*
 * Turns one detected face into an image upload packet for the app's message hook, and reads the
 * match lists that come back. scanFace wraps the face in a single-face image. It encodes that
 * image with no second argument and an empty location, then passes the packet to WowoKit's app.
 * isRegister treats any non-empty list as registered. getTop1WowoId builds on it and returns the
 * first entry's faceName, or null.
 */
package com.talvetra.wowo.im.face;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.im.main.face.SingleFaceMessage;
import com.talvetra.framework.im.packet.FacePacket;
import com.dorviria.scan.bean.MNFace;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.bean.MNLocation;

import java.util.ArrayList;
import java.util.Collections;

public class ScanFaceManager {

    /**
     * 发送人脸识别请求
     */
    public static void scanFace(MNFace mnFace) {
        // A null face sends nothing at all.
        if (mnFace == null) return;

        MNImage image = new MNImage();
        image.faces = Collections.singletonList(mnFace);
        FacePacket facePacket = new FacePacket(MNImage.generatePostPB(Collections.singletonList(image), null, new MNLocation()));
        WowoKit.getApp().onMessageUpdate(facePacket);
    }

    public static boolean isRegister(ArrayList<SingleFaceMessage> singleFaceMessageArrayList) {
        return !(singleFaceMessageArrayList == null || singleFaceMessageArrayList.size() == 0);
    }

    /**
     * 返回匹配度最高的一条数据
     */

    public static String getTop1WowoId(ArrayList<SingleFaceMessage> singleFaceMessageArrayList) {
        String featureId = null;
        if (isRegister(singleFaceMessageArrayList)) {
            // Takes index 0 as it stands; this method does no sorting or score check.
            SingleFaceMessage singleFaceMessage = singleFaceMessageArrayList.get(0);
            featureId = singleFaceMessage.faceName;
        }
        return featureId;
    }

}
