/*
 * Static helpers for the face-cluster pipeline. They convert stored face and cluster records into
 * the native library's node types, compare and merge clusters, persist comma-separated id lists in
 * app-private files, and decode gallery images at a bounded size. The converters drop records that
 * lack the data the native constructors use. The id-list readers and writers share one class-wide
 * lock, so reads and writes through these methods do not interleave.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.dorviria.scan.utils.FileUtils;
import com.dorviria.scan.utils.StreamUtils;
import com.momocv.cluster.MomoClusterNode;
import com.momocv.cluster.MomoFaceNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScanUtils {

    /**
     * Records without Euler angles, a face rect or feature text are skipped, so the result can be
     * shorter than the input. A null or empty input returns a new empty list.
     */
    public static ArrayList<MomoFaceNode> toFaceNodes(List<FaceNode> faceNodes) {
        if (faceNodes == null || faceNodes.isEmpty()) return new ArrayList<>();
        ArrayList<MomoFaceNode> ret = new ArrayList<>(faceNodes.size());
        for (FaceNode f : faceNodes) {
            if (f == null) continue;
            String feature = f.getFeatureText();
            if (f.getEulerAngle() == null || f.getFaceRect() == null || TextUtils.isEmpty(feature)) {
                continue;
            }
            ret.add(new MomoFaceNode(
                    StreamUtils.parseFloatArray(feature), f.getFaceId(), f.getImgId(), f.getTakeTime(),
                    f.getFaceRect(), f.getEulerAngle()));
        }
        return ret;
    }

    /**
     * Clusters with no member face ids are skipped, since the native node is built from that
     * array.
     */
    public static ArrayList<MomoClusterNode> toClusterNodes(List<ClusterNode> clusterNodes) {
        if (clusterNodes == null || clusterNodes.isEmpty()) return new ArrayList<>();
        ArrayList<MomoClusterNode> ret = new ArrayList<>(clusterNodes.size());
        for (ClusterNode node : clusterNodes) {
            if (node == null || node.getIncludeFaceId() == null) continue;
            ret.add(new MomoClusterNode(node.getIncludeFaceId(), node.getRepresentFaces(),
                    node.getClusterId()));
        }
        return ret;
    }

    public static MomoClusterNode toClusterNode(ClusterNode node) {
        if (node == null || node.getIncludeFaceId() == null) return null;
        return new MomoClusterNode(node.getIncludeFaceId(), node.getRepresentFaces(),
                node.getClusterId());
    }

    /**
     * Unlike toFaceNodes, no field is checked here, so a record with empty feature text is still
     * converted.
     */
    public static MomoFaceNode toFaceNode(FaceNode node) {
        if (node == null) return null;
        return new MomoFaceNode(
                StreamUtils.parseFloatArray(node.getFeatureText()), node.getFaceId(), node.getImgId(),
                node.getTakeTime(), node.getFaceRect(), node.getEulerAngle());
    }

    /**
     * Linear search that returns the first match; a negative id returns null without searching.
     */
    public static ClusterNode findClusterById(List<ClusterNode> nodes, int cid) {
        if (nodes == null || nodes.isEmpty() || cid < 0) return null;
        for (ClusterNode node : nodes) {
            if (node == null) continue;
            if (node.getClusterId() == cid) return node;
        }
        return null;
    }

    /**
     * Equality is by length plus membership: [1,2,3] matches [3,1,2] but not [1,2,4]. On a match
     * the result is c1's posted flag, so true means unchanged faces in a cluster that was already
     * posted.
     */
    public static boolean isSameCluster(ClusterNode c1, ClusterNode c2) {
        if (c1 == null || c2 == null) return false;
        int[] f1 = c1.getIncludeFaceId(), f2 = c2.getIncludeFaceId();
        if (f1 == null || f2 == null || f1.length != f2.length) return false;
        List<Integer> l1 = StreamUtils.toIntList(f1), l2 = StreamUtils.toIntList(f2);
        for (int f : l1) {
            if (!l2.contains(f)) return false;
        }
        return c1.isPosted();
    }

    /**
     * The id a re-clustered cluster keeps is the stored one. The stored posted flag carries over
     * only while the faces are unchanged, so a changed cluster is posted again.
     */
    public static int mergeClusterId(ClusterNode stored, ClusterNode merged) {
        merged.setPosted(isSameCluster(stored, merged));
        return stored.getClusterId();
    }

    public static void decodeFaceNames(List<FaceNode> faces) {
        if (faces == null) return;
        for (FaceNode f : faces) {
            if (f == null) continue;
            String feature = f.getFeatureText();
            if (TextUtils.isEmpty(feature)) continue;
            f.setFeature(StreamUtils.parseFloatArray(feature));
        }
    }

    /**
     * Accepts both a bare list such as 1,2,3, and the bracketed [1, 2, 3] form. Brackets are
     * stripped and the file is rewritten without them. Tokens are trimmed, and empty or
     * non-numeric ones are skipped. A read error yields an empty list.
     */
    public static synchronized List<Integer> readIdList(Context context, String fileName) {
        List<Integer> list = new ArrayList<>();
        File file = FileUtils.createChildFile(context.getFilesDir(), fileName);
        try {
            String text = FileUtils.readText(file);
            if (TextUtils.isEmpty(text)) return list;
            boolean fixed = false;
            if (text.contains("[")) {
                text = text.replace("[", "");
                fixed = true;
            }
            if (text.contains("]")) {
                text = text.replace("]", "");
                fixed = true;
            }
            if (fixed) {
                FileUtils.writeTextFile(file, text, false);
            }
            String[] array = text.split(",");
            for (String s : array) {
                if (TextUtils.isEmpty(s)) continue;
                try {
                    list.add(Integer.valueOf(s.trim()));
                } catch (NumberFormatException e) {
                }
            }
        } catch (IOException e) {
        }
        return list;
    }

    /**
     * Each id is written followed by a comma, so [4, 7] becomes 4,7, and appended batches join
     * into one list whose trailing empty token readIdList skips. A null or empty list clears the
     * file even when append is true. Write errors are ignored.
     */
    public static synchronized void writeIdList(Context context, String fileName, List<Integer> list,
                                                boolean append) {
        File file = FileUtils.createChildFile(context.getFilesDir(), fileName);
        if (list == null || list.isEmpty()) {
            try {
                FileUtils.writeText(file, "");
            } catch (IOException e) {

            }
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (Integer i : list) {
            builder.append(i.intValue());
            builder.append(",");
        }
        try {
            FileUtils.writeTextFile(file, builder.toString(), append);
        } catch (IOException e) {
        }
    }

    public static synchronized void overwriteIdList(Context context, String fileName,
                                                    List<Integer> list) {
        writeIdList(context, fileName, list, false);
    }

    /**
     * Keyed by face id; when ids repeat, the later record replaces the earlier one.
     */
    public static ArrayMap<Integer, FaceNode> toFaceMap(List<FaceNode> faceNodes) {
        ArrayMap<Integer, FaceNode> map = new ArrayMap<>();
        if (faceNodes == null || faceNodes.isEmpty()) return map;
        for (FaceNode node : faceNodes) {
            map.put(node.getFaceId(), node);
        }
        return map;
    }

    /**
     * Target for the longest side after subsampling.
     */
    private static final int MAX_SIDE_PX = 1500;

    /**
     * Synchronized, so only one full decode runs at a time across threads.
     */
    public static synchronized Bitmap decodeBitmap(ImageItem imageInfo) {
        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.path)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // This bounds-only pass reads the dimensions without allocating pixels. If the file
            // cannot be decoded, outWidth and outHeight are -1, and the size check below returns
            // null.
            BitmapFactory.decodeFile(imageInfo.path, opts);
            int originalHeight = opts.outHeight;
            int originalWidth = opts.outWidth;
            // Images under 500 pixels on either side are not decoded at all.
            if (originalHeight < 500 || originalWidth < 500) {
                return null;
            }
            int maxSide = Math.max(originalHeight, originalWidth);
            // The factor is the longest side divided by 1500, rounded. A 4000 by 3000 image gives
            // 2.67, requested as 3; a 700 by 600 image gives 0.47, rounded to 0, which the decoder
            // treats as 1.
            float sample = (float) maxSide * 1f / (float) MAX_SIDE_PX;
            int inSampleSize = Math.round(sample);
            imageInfo.sampleSize = inSampleSize;
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = inSampleSize;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                opts.outConfig = Bitmap.Config.ARGB_8888;
            }
            Bitmap doDecode = null;
            doDecode = BitmapFactory.decodeFile(imageInfo.path, opts);
            if (doDecode != null) {
                // The decoder may apply a smaller power-of-two factor than requested, so the
                // factor actually used is recomputed from the widths: 4000 decoded to 2000 stores
                // 2, not the requested 3.
                imageInfo.sampleSize = originalWidth / doDecode.getWidth();
            }
            return doDecode;
        } else {
            return null;
        }
    }
}
