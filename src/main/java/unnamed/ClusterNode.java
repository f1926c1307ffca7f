/*
 * Adapts a MomoClusterNode to the DbRecord contract so clusters can be stored by ClusterDao. The
 * cluster id and the two face-id arrays live in the wrapped node, while the posted flag sits in
 * this class. toContentValues turns the arrays into text and the flag into 1 or 0 for the
 * tab_cluster columns.
 */
package unnamed;

import android.content.ContentValues;

import com.dorviria.scan.utils.StreamUtils;
import com.momocv.cluster.MomoClusterNode;

public class ClusterNode implements DbRecord {

    private MomoClusterNode node;

    public ClusterNode() {
        node = new MomoClusterNode();
    }

    /**
     * A null node is replaced by an empty one, so the delegating getters and setters always have a
     * node to call.
     */
    public ClusterNode(MomoClusterNode node) {
        this.node = node;
        if(this.node == null) {
            this.node = new MomoClusterNode();
        }
    }

    public ClusterNode(int[] _includeFaceId, int[] _representFaces, int _clusterId) {
        node = new MomoClusterNode(_includeFaceId, _representFaces, _clusterId);
    }

    public int getClusterId() {
        return node.getClusterId();
    }

    public void setClusterId(int _clusterId) {
        node.setClusterId(_clusterId);
    }

    public int[] getIncludeFaceId() {
        return node.getIncludeFaceId();
    }

    public int[] getRepresentFaces() {
        return node.getRepresentFaces();
    }

    public void setRepresentFaces(int[] _faces) {
        node.setRepresentFaces(_faces);
    }

    public void setIncludeFaceId(int[] _faceId) {
        node.setIncludeFaceId(_faceId);
    }

    private boolean posted;
    private int faceLength;

    public boolean isPosted() {
        return posted;
    }

    public void setPosted(boolean _posted) {
        this.posted = _posted;
    }

    /**
     * Derived from the included face ids rather than from the faceLength field: ids [4, 8, 15]
     * give 3, and a null array gives 0.
     */
    public int getFaceLength() {
        int[] result = node.getIncludeFaceId();
        return  (result == null) ? 0 : result.length;
    }

    public void setFaceLength(int _faceLength) {
        this.faceLength = _faceLength;
    }

    public MomoClusterNode getNode() {
        return node;
    }

    public void setNode(MomoClusterNode _node) {
        this.node = _node;
    }

    /**
     * face_length is written from getFaceLength, so the stored value equals the included id count
     * at save time.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(ClusterDao.COLUMN_CLUSTER_ID, getClusterId());
        values.put(ClusterDao.COLUMN_INCLUDE_FACE_ID, StreamUtils.intArrayToString(getIncludeFaceId()));
        values.put(ClusterDao.COLUMN_REPRESENT_FACES, StreamUtils.intArrayToString(getRepresentFaces()));
        values.put(ClusterDao.COLUMN_IS_POSTED, isPosted() ? 1 : 0);
        values.put(ClusterDao.COLUMN_FACE_LENGTH, getFaceLength());
        return values;
    }
}
