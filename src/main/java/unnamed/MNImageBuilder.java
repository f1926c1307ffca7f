package unnamed;

import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;

import com.dorviria.scan.bean.MNFace;
import com.dorviria.scan.bean.MNImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MNImageBuilder {

    /**
     * Returns null for null or empty input; null nodes are left out of the face list.
     */
    public static MNImage buildImage(List<FaceNode> faceNodes) {
        if (faceNodes == null || faceNodes.isEmpty()) return null;
        MNImage image = new MNImage();
        List<MNFace> faces = new ArrayList<>();
        for (FaceNode fn : faceNodes) {
            MNFace face = toMNFace(fn);
            if (face == null) continue;
            faces.add(face);
        }
        image.faces = faces;
        return image;
    }

    private static MNFace toMNFace(FaceNode fn) {
        if (fn == null) return null;
        MNFace face = new MNFace();
        // The face id is used for every id field of the face.
        face.featureId = fn.getFaceId();
        face.trackId = fn.getFaceId();
        face.track_face_id = fn.getFaceId();
        face.features = decodeFeatures(fn.getFeature3k());
        face.eulerAngles = fn.getEulerAngle();
        float[] rectArray = fn.getFaceRect();
        // faceRect stays unset unless at least four values are present, read as left, top, right,
        // bottom.
        if (rectArray != null && rectArray.length >= 4) {
            face.faceRect = new RectF(rectArray[0], rectArray[1], rectArray[2], rectArray[3]);
        }
        face.uniqueTrackId = String.valueOf(fn.getFaceId());
        // A face counts as meanFace when the first angle is within 20 of zero and the second
        // within 35.
        face.meanFace = (Math.abs(face.eulerAngles[0]) <= 20 && Math.abs(face.eulerAngles[1]) <= 35);
        return face;
    }

    private static byte[] decodeFeatures(String feature) {
        return TextUtils.isEmpty(feature) ? null : Base64.decode(feature, Base64.DEFAULT);
    }

    public static List<ImageItem> toImageItems(List<FaceNode> faceNodes) {
        List<ImageItem> list = new ArrayList<>();
        if (faceNodes == null || faceNodes.isEmpty()) return list;
        // Sorts the caller's list in place, newest takeTime first.
        Collections.sort(faceNodes, new Comparator<FaceNode>() {
            @Override
            public int compare(FaceNode o1, FaceNode o2) {
                return compareTakeTime(o1, o2);
            }

            public int compareTakeTime(FaceNode n1, FaceNode n2) {
                if (n1 == null) return -1;
                if (n2 == null) return 1;
                return Long.compare(Long.valueOf(n2.getTakeTime()), Long.valueOf(n1.getTakeTime()));
            }
        });
        for (FaceNode node : faceNodes) {
            if (node == null || node.getFaceId() < 0 || TextUtils.isEmpty(node.getPath()))
                continue;
            // Screenshots are never returned.
            if (ScreenshotFilter.isScreenshot(node.getPath()))
                continue;
            ImageItem image = new ImageItem(node.getFaceId(), node.getPath(),
                    node.getTakeTime(), node.getModifyTime(), node.getRotationDegree());
            // Items equal to one already added are skipped, so the first in sort order is kept.
            if (list.contains(image)) continue;
            list.add(image);
        }
        return list;
    }
}
