// Stand-in for the native momocv SDK (not served): one cluster (one person) of faces.
package com.momocv.cluster;

public class MomoClusterNode {
    private int[] includeFaceId;
    private int[] representFaces;
    /** -1 for a cluster the clustering has just made. */
    private int clusterId = -1;

    public MomoClusterNode() {
    }

    public MomoClusterNode(int[] includeFaceId, int[] representFaces, int clusterId) {
        this.includeFaceId = includeFaceId;
        this.representFaces = representFaces;
        this.clusterId = clusterId;
    }

    public int[] getIncludeFaceId() { return includeFaceId; }
    public void setIncludeFaceId(int[] includeFaceId) { this.includeFaceId = includeFaceId; }
    public int[] getRepresentFaces() { return representFaces; }
    public void setRepresentFaces(int[] representFaces) { this.representFaces = representFaces; }
    public int getClusterId() { return clusterId; }
    public void setClusterId(int clusterId) { this.clusterId = clusterId; }
}
