/*
 * Holds one captured image with its faces and builds upload payloads from lists of images, either
 * as serialized protobuf PostData or as a JSON tree. Every path converts each image through a
 * per-image builder, which in turn calls the per-face serializer of MNFace. When a list of feature
 * ids is given, findImageByFeatureId first narrows each image to the faces with that id. The
 * result is emitted once per id, so the output is grouped by id first and then by input order. A
 * location, when given, goes into the root message or object.
 */
package com.dorviria.scan.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.protobuf.ByteString;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import mmimage.MNImageOuterClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MNImage implements Serializable {

    private static final long serialVersionUID = 3L;

    /**
     * Marked transient, so Java serialization skips it. A deserialized image therefore has a null
     * bitmap, and its size is then left out of both payloads.
     */
    public transient Bitmap bitmap;

    public String imgId;

    public List<MNFace> faces;

    /**
     * The narrowed copies made by findImageByFeatureId do not carry this array.
     */
    public byte[] datas;

    public static ByteString generateImageProto(MNImage image) {
        MNImageOuterClass.Image p = generateInteralPB(image);
        if (p == null) {
            return null;
        }
        return p.toByteString();
    }

    /**
     * The image size is sent as a two-entry list, width then height, and only when a bitmap is
     * attached. For example, a 960x540 bitmap adds 960.0 and then 540.0.
     */
    private static MNImageOuterClass.Image generateInteralPB(MNImage image) {
        if (image == null) {
            return null;
        }
        MNImageOuterClass.Image.Builder builder = MNImageOuterClass.Image.newBuilder();
        builder.setImgId(TextUtils.isEmpty(image.imgId) ? "" : image.imgId);
        if (image.bitmap != null) {
            builder.addImgSize((float) image.bitmap.getWidth());
            builder.addImgSize((float) image.bitmap.getHeight());
        }
        if (image.faces != null && !image.faces.isEmpty()) {
            for (MNFace face : image.faces) {
                builder.addFaces(MNFace.generateInternalFacePB(face));
            }
        }
        return builder.build();
    }

    /**
     * Serializes every non-null image with no location and no id filter. A null or empty list
     * yields the bytes of the default PostData.
     */
    public static ByteString generateCommonPB(List<MNImage> imgs) {
        MNImageOuterClass.PostData.Builder builder = MNImageOuterClass.PostData.newBuilder();
        if (imgs == null || imgs.isEmpty()) {
            return builder.getDefaultInstanceForType().toByteString();
        }
        for (MNImage img : imgs) {
            MNImageOuterClass.Image p = generateInteralPB(img);
            if (p != null) {
                builder.addImgs(p);
            }
        }
        MNImageOuterClass.PostData pos = builder.build();
        return pos.toByteString();
    }

    /**
     * Same as the three-argument form with no id filter and no location, so every non-null image
     * is included whole.
     */
    public static ByteString generatePostPB(List<MNImage> imgs) {
        return generatePostPB(imgs, null, null);
    }

    public static ByteString generatePostPB(List<MNImage> imgs, List<Integer> photoList, MNLocation location) {
        MNImageOuterClass.PostData.Builder builder = MNImageOuterClass.PostData.newBuilder();
        if(location != null) {
            builder.setLatitude(location.latitude);
            builder.setLongitude(location.longitude);
        }
        // With a null or empty list, the serialized default PostData is returned rather than the
        // contents of the builder.
        if (imgs == null || imgs.isEmpty()) {
            return builder.getDefaultInstanceForType().toByteString();
        }
        // The outer loop runs over ids and the inner loop over images, so ids [3, 5] with images A
        // and B give A-3, B-3, A-5, B-5. An image with no faces comes back unchanged from the
        // lookup, so it appears once per id.
        if (photoList != null && !photoList.isEmpty()) {
            for (Integer index : photoList) {
                for (MNImage img : imgs) {
                    MNImage image = findImageByFeatureId(img, index);
                    if (image != null) {
                        builder.addImgs(generateInteralPB(image));
                    }
                }
            }
        } else {
            for (MNImage img : imgs) {
                if (img != null) {
                    builder.addImgs(generateInteralPB(img));
                }
            }
        }
        MNImageOuterClass.PostData pos = builder.build();
        return pos.toByteString();
    }

    /**
     * Returns null for null input and the same image when it has no faces. Otherwise it returns a
     * new image that shares imgId and bitmap but lists only the faces whose featureId equals
     * index. For faces with ids 3, 5, 3 and index 3, the copy has two faces. With no match, the
     * copy has an empty list and is still returned.
     */
    private static MNImage findImageByFeatureId(MNImage img, int index) {
        if (img == null) {
            return null;
        }
        if(img.faces == null || img.faces.isEmpty()) {
            return img;
        }
        List<MNFace> faces = new ArrayList<>();
        for (MNFace face : img.faces) {
            if (face.featureId == index) {
                faces.add(face);
            }
        }
        MNImage image = new MNImage();
        image.faces = faces;
        image.imgId = img.imgId;
        image.bitmap = img.bitmap;
        return image;
    }

    /**
     * Builds the same message as generatePostPB but returns its toString text instead of bytes.
     * For a null or empty list, it returns the toString of the builder itself.
     */
    public static String generatePostPBJson(List<MNImage> imgs, List<Integer> photoList, MNLocation location) {
        MNImageOuterClass.PostData.Builder builder = MNImageOuterClass.PostData.newBuilder();
        if(location != null) {
            builder.setLatitude(location.latitude);
            builder.setLongitude(location.longitude);
        }
        if (imgs == null || imgs.isEmpty()) {
            return builder.toString();
        }
        if (photoList != null && !photoList.isEmpty()) {
            for (Integer index : photoList) {
                for (MNImage img : imgs) {
                    MNImage image = findImageByFeatureId(img, index);
                    if (image != null) {
                        builder.addImgs(generateInteralPB(image));
                    }
                }
            }
        } else {
            for (MNImage img : imgs) {
                if (img != null) {
                    builder.addImgs(generateInteralPB(img));
                }
            }
        }
        MNImageOuterClass.PostData pos = builder.build();
        return pos.toString();
    }

    /**
     * The faces key is always written, as an empty array when there are no faces, while imgSize
     * appears only when a bitmap is attached.
     */
    public static JSONObject generateJsonImgs(MNImage image) throws JSONException, UnsupportedEncodingException {
        if (image == null) {
            return null;
        }
        JSONObject imgJotip = new JSONObject();
        if (image.bitmap != null) {
            JSONObject imgSizeJo = new JSONObject();
            imgSizeJo.put("w", image.bitmap.getWidth());
            imgSizeJo.put("h", image.bitmap.getHeight());
            imgJotip.put("imgSize", imgSizeJo);
        }
        imgJotip.put("imgId", image.imgId);
        JSONArray fejo = new JSONArray();
        if (image.faces != null && !image.faces.isEmpty()) {
            for (MNFace face : image.faces) {
                fejo.put(MNFace.generateJson(face));
            }
        }
        imgJotip.put("faces", fejo);
        return imgJotip;
    }

    /**
     * Only a null list returns early, with just the location if one was given. An empty list still
     * gets an empty imgs array. The id filter orders entries the same way as in generatePostPB.
     */
    public static JSONObject generatePostJson(List<MNImage> imgs, List<Integer> photoList, MNLocation location) throws UnsupportedEncodingException, JSONException {
        JSONObject root = new JSONObject();
        if (location != null) {
            root.put("location", MNLocation.generateJson(location));
        }
        if (imgs == null) {
            return root;
        }
        JSONArray imgJoArray = new JSONArray();
        if (photoList != null && !photoList.isEmpty()) {
            for (Integer index : photoList) {
                for (MNImage img : imgs) {
                    MNImage image = findImageByFeatureId(img, index);
                    if (image != null) {
                        imgJoArray.put(generateJsonImgs(image));
                    }
                }
            }
        } else {
            for (MNImage img : imgs) {
                imgJoArray.put(generateJsonImgs(img));
            }
        }
        root.put("imgs", imgJoArray);
        return root;
    }
}
