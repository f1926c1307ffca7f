/*
 * Holds the detection and recognition data for one face and provides two static serializers that
 * turn a face into either a protobuf Face message or a JSON object. Both serializers read the same
 * fields: the feature id, the feature bytes, the rect as an origin plus a size, the track ids, the
 * first three Euler angles and the quality values. MNImage builds the face list of an image by
 * calling these serializers once for each face.
 */
package com.dorviria.scan.bean;

import android.graphics.RectF;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.dorviria.scan.utils.StreamUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

import mmimage.MNImageOuterClass;

import org.json.JSONException;
import org.json.JSONObject;

public class MNFace implements Serializable {

    private static final long serialVersionUID = 2L;

    public RectF rect;

    public RectF stableRect;

    public byte[] features;

    public float feature_quality_score;

    /**
     * Starts at -1, and both serializers write whatever value is here, including -1 when it was
     * never assigned.
     */
    public int featureId = -1;

    public RectF faceRect;

    public float[] eulerAngles;

    public float[] landMarks_96;

    public float[] landMarks_137;

    public float[] origLandMarks_96;

    public float[] origLandMarks_137_;

    public boolean meanFace;

    public int features_quality_;

    public int trackId = -1;

    public String uniqueTrackId;

    public float[] feas;

    public int track_face_id;

    public List<String> personId;

    /**
     * Returns null for a null face; otherwise it returns the serialized bytes of the message built
     * by generateInternalFacePB.
     */
    public static ByteString generateFacePB(MNFace face) {
        MNImageOuterClass.Face p = generateInternalFacePB(face);
        if (p == null) {
            return null;
        }
        return p.toByteString();
    }

    public static MNImageOuterClass.Face generateInternalFacePB(MNFace face){
        if (face == null) {
            return null;
        }
        MNImageOuterClass.Face.Builder builder = MNImageOuterClass.Face.newBuilder();
        builder.setFeatureId(face.featureId);
        // The feature bytes are copied into the message only when present; otherwise the field
        // stays at its protobuf default.
        if (face.features != null) {
            builder.setFeatures(ByteString.copyFrom(face.features));
        }
        // The rect is sent as left and top plus a width and height. For example, left 10, top 20,
        // right 110, bottom 220 gives x 10, y 20, width 100, height 200.
        if (face.rect != null) {
            builder.setX(face.rect.left);
            builder.setY(face.rect.top);
            builder.setWidth(face.rect.right - face.rect.left);
            builder.setHeight(face.rect.bottom - face.rect.top);
        }
        builder.setTrackId(face.trackId);
        builder.setFeatureQualityScore(face.feature_quality_score);
        // Protobuf string setters reject null, so a null or empty id is sent as an empty string.
        builder.setUniqueTrackId(TextUtils.isEmpty(face.uniqueTrackId) ? "" : face.uniqueTrackId);
        // The angles are read as pitch, yaw and roll in that order, and only when at least three
        // are present. Any extra entries are ignored.
        if (face.eulerAngles != null && face.eulerAngles.length >= 3) {
            builder.setPitch(face.eulerAngles[0]);
            builder.setYaw(face.eulerAngles[1]);
            builder.setRoll(face.eulerAngles[2]);
        }
        builder.setFeaturesQuality(face.features_quality_);
        return builder.build();
    }

    public static JSONObject generateJson(MNFace face) throws JSONException, UnsupportedEncodingException {
        if (face == null) {
            return null;
        }
        JSONObject faceJo = new JSONObject();
        faceJo.put("featureId", face.featureId);
        // The feature bytes go out as Base64 text through StreamUtils.
        faceJo.put("feature", StreamUtils.encodeBase64(face.features));
        if (face.rect != null) {
            JSONObject rectJo = new JSONObject();
            rectJo.put("x", face.rect.left);
            rectJo.put("y", face.rect.top);
            rectJo.put("w", face.rect.right - face.rect.left);
            rectJo.put("h", face.rect.bottom - face.rect.top);
            faceJo.put("rect", rectJo);
        }
        faceJo.put("trackId", face.trackId);
        // Unlike the protobuf path, a null uniqueTrackId is not replaced here. Android's
        // JSONObject.put with a null value removes the key, so it is left out.
        faceJo.put("uniqueTrackId",face.uniqueTrackId);

        // The eulerAngles key is always written for a non-null face. With fewer than three angles
        // it holds an empty object.
        JSONObject euler = new JSONObject();
        if (face.eulerAngles != null && face.eulerAngles.length >= 3) {
            euler.put("pitch", face.eulerAngles[0]);
            euler.put("yaw", face.eulerAngles[1]);
            euler.put("roll", face.eulerAngles[2]);
        }
        faceJo.put("featuresQuality",face.features_quality_);
        faceJo.put("eulerAngles", euler);
        faceJo.put("featureQualityScore",face.feature_quality_score);
        return faceJo;
    }
}
