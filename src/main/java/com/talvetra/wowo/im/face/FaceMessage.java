/*
 * Plain holder that pairs a feature id and a face rectangle with a list of per-face match results.
 */
package com.talvetra.wowo.im.face;

import android.graphics.Rect;

import com.talvetra.framework.im.main.face.SingleFaceMessage;

import java.util.List;

public class FaceMessage {
    public String featureId;
    public Rect faceRect;
    public List<SingleFaceMessage> singleFaceMessageList;
}
