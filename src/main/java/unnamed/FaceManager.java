package unnamed;

import com.dorviria.cluster.MNClusterClient;
import com.lanrerix.basedataobjectbox.assist.DBLocalAlbum;
import com.lanrerix.basedataobjectbox.assist.DBLocalAlbum_;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.task.ClusterClientTask;
import com.dorviria.cluster.listener.IClusterProcessListener;
import com.talvetra.wwutil.BaseTypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' entry to the gallery face clustering: runs ClusterService through ClusterClientTask
 * (started when processing is first unpaused, paused by release), whose client also uploads the
 * clusters, and answers their queries about clusters, faces and recent photos from the cluster
 * database.
 */
public class FaceManager {

    /**
     * True once the whole gallery has been screened.
     */
    public static boolean albumScreenFinished;

    private static volatile FaceManager instance;

    private final MNClusterClient client = ClusterClientTask.getInstance().getClient();

    public static FaceManager getInstance() {
        if (instance == null) {
            synchronized (FaceManager.class) {
                if (instance == null) {
                    instance = new FaceManager();
                }
            }
        }
        return instance;
    }

    private FaceManager() {
    }

    /**
     * Unpausing starts the service the first time (for a signed-in user) and resumes it afterwards.
     */
    public synchronized void setPaused(boolean paused) {
        if (paused) {
            ClusterClientTask.getInstance().pause();
        } else {
            ClusterClientTask.getInstance().resume();
        }
    }

    public void setProcessListener(IClusterProcessListener listener) {
        client.bindClusterProcess(listener);
    }

    /**
     * Stops progress reports; the clustering itself goes on.
     */
    public void stopProcess() {
        client.unBindClusterProcess();
    }

    /**
     * Pauses the service; the next setPaused(false) resumes it.
     */
    public synchronized void release() {
        stopProcess();
        ClusterClientTask.getInstance().pause();
    }

    /**
     * Called when the album switch is turned off: clustering stops and the gallery counts as not
     * screened, so turning the switch on again screens it anew.
     */
    public synchronized void clearCache() {
        release();
        albumScreenFinished = false;
    }

    public List<ClusterNode> getClusters() {
        return client.queryClusterNodes();
    }

    /**
     * Clusters the service found deleted from the gallery, until removeClusters drops them.
     */
    public List<ClusterNode> getDeletedClusters() {
        return client.queryDeleteRepresent();
    }

    public void removeClusters(List<Integer> clusterIds) {
        client.updateDeleteRepresent(clusterIds);
    }

    public ClusterNode getClusterNode(int clusterId) {
        return client.queryClusterNodeById(clusterId);
    }

    public FaceNode getFaceNode(int faceId) {
        return client.queryFaceNodeById(faceId);
    }

    public List<FaceNode> getFaceNodes(int clusterId) {
        return client.queryFaceNodesByClusterId(clusterId);
    }

    /**
     * The gallery faces of the clusters the server matched to this user.
     */
    public List<FaceNode> getFaces(String wowoId) {
        List<FaceNode> faces = new ArrayList<>();
        List<DBLocalAlbum> albums = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(DBLocalAlbum.class)
                .query().equal(DBLocalAlbum_.wowoId, wowoId).build().find();
        for (DBLocalAlbum album : albums) {
            List<FaceNode> found = getFaceNodes(album.clusterId);
            if (found != null) {
                faces.addAll(found);
            }
        }
        return faces;
    }

    /**
     * The faces found in these gallery images (ids as text), image by image.
     */
    public List<FaceNode> findFaceNodes(List<String> imageIds) {
        List<FaceNode> faces = new ArrayList<>();
        for (String imageId : imageIds) {
            List<FaceNode> found = client.queryFaceNodesByImgId(BaseTypeUtils.stoi(imageId));
            if (found != null) {
                faces.addAll(found);
            }
        }
        return faces;
    }

    public List<String> getFeatures(int clusterId) {
        return client.queryFeaturesByClusterId(clusterId);
    }

    public List<ImageItem> getRecentImages() {
        return client.getRecentImages();
    }

    /**
     * The albumInfo of upload/album/index for these clusters.
     */
    public String buildAlbumInfo(List<ClusterNode> clusterNodes) {
        return client.generateClusterNodes(clusterNodes);
    }

    /**
     * Marks the cluster as uploaded.
     */
    public void updateCluster(int clusterId) {
        client.updateUploadByClusterId(clusterId);
    }
}
