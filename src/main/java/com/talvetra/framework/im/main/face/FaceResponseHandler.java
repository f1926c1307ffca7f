/*
 * Turns a face-recognition reply into an Android Bundle and dispatches it as the
 * "actions.scanface" action. send accepts only a RawPacket whose FaceMessage2 has non-null face
 * results. It copies the parts that match the message type and tags the bundle with a response
 * type: 0 for face, 1 for star, 2 for both. putFaceMessage copies the raw results string.
 * putStarInfo turns each star result group into serializable beans. send returns false on every
 * path, and register does nothing.
 */
package com.talvetra.framework.im.main.face;

import android.os.Bundle;

import com.talvetra.framework.bean.StarBean;
import com.talvetra.framework.bean.StarResBean;
import com.talvetra.framework.WowoUtils;

import java.util.ArrayList;

import unnamed.FaceMessage2;
import unnamed.FaceType;
import unnamed.StarInfo;
import unnamed.StarInfoRes;
import unnamed.PacketSender;
import unnamed.Sendable;
import unnamed.RawPacket;

/** 识别物体返回
 */
public class FaceResponseHandler implements PacketSender {
    @Override
    public void register(String packet, PacketSender sender) {

    }


    @Override
    public boolean send(Sendable sendable) throws Exception {
        if(sendable != null && sendable instanceof RawPacket) {
            FaceMessage2 message = ((RawPacket) sendable).packet4;
            // The star-only branch still needs getFaceResults to be non-null, or nothing is
            // dispatched.
            if(message == null || message.getFaceResults() == null) return false;
            Bundle bundle = new Bundle();
            if(message.getType() == FaceType.FACE) {//人脸
                putFaceMessage(bundle, message);
                bundle.putInt("face.respose.type", 0);
            }else if(message.getType() == FaceType.STAR) {//明星
                putStarInfo(bundle, message);
                bundle.putInt("face.respose.type", 1);
            }else if(message.getType() == FaceType.FACE_AND_STAR) {//人脸和明星
                putFaceMessage(bundle, message);
                putStarInfo(bundle, message);
                bundle.putInt("face.respose.type", 2);
            }
            // A type other than the three listed still reaches this call, and its bundle has no
            // "face.respose.type" key.
            WowoUtils.getWowoApplication().dispatchAction(bundle, "actions.scanface");
        }
        return false;
    }

    private void putFaceMessage(Bundle bundle , FaceMessage2 message) {
        bundle.putString("face.respose.message", message.getFaceResults());
    }

    private void putStarInfo(Bundle bundle , FaceMessage2 message) {
        ArrayList<StarResBean> starResBeans = new ArrayList<>();
        // Null groups and null stars are skipped. A group whose stars are all null still becomes a
        // StarResBean with an empty list and its own type and type name.
        for(StarInfoRes starInfoRes : message.getStarInfoResList()) {
            if(starInfoRes == null) continue;
            ArrayList<StarBean> type_result = new ArrayList<>();
            for(StarInfo starInfo : starInfoRes.getStarList()) {
                if(starInfo == null) continue;
                StarBean starBean = new StarBean(starInfo);
                type_result.add(starBean);
            }
            StarResBean starResBean = new StarResBean(type_result, starInfoRes.getType(), starInfoRes.getTypeName());
            starResBeans.add(starResBean);
        }
        bundle.putSerializable("face.respose.star.info", starResBeans);
    }
}
