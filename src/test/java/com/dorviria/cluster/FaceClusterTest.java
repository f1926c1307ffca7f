package com.dorviria.cluster;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.os.Looper;

import com.dorviria.cluster.listener.IClusterProcess;
import com.dorviria.cluster.listener.IClusterProcessListener;
import com.dorviria.cluster.listener.PostJsonListener;
import com.dorviria.cluster.service.ClusterService;
import com.dorviria.scan.FaceFrames;
import com.dorviria.scan.utils.BitmapConverter;
import com.momocv.MMFrame;
import com.momocv.videoprocessor.VideoParams;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import unnamed.ClusterDao;
import unnamed.ClusterDataManager;
import unnamed.ClusterNode;
import unnamed.FaceClusterWorker;
import unnamed.FaceDao;
import unnamed.ImageItem;
import unnamed.ImageTabDao;
import unnamed.MediaScanWorker;
import unnamed.ScanTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Faces of gallery photos clustered into people by FaceClusterWorker, stored in the cluster
 * database.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceClusterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ClusterController controller;

    @Before
    public void setUp() throws Exception {
        FaceFrames.setUp(RuntimeEnvironment.getApplication(), folder.newFolder());
        controller = new ClusterController(RuntimeEnvironment.getApplication());
        ClusterDataManager data = ClusterDataManager.getInstance();
        data.getFaceDao().clearTable(FaceDao.TABLE_NAME);
        data.getClusterDao().clearTable(ClusterDao.TABLE_NAME);
        data.getImageDao().clearTable(ImageTabDao.TABLE_NAME);
    }

    private static ScanTask photo(int id, long person, int x) {
        Bitmap bitmap = FaceFrames.bitmap(200, 160, x, 40, 64, person);
        ScanTask task = new ScanTask();
        task.imageId = id;
        task.imageItem = new ImageItem(id, "/sdcard/DCIM/Camera/" + id + ".jpg",
                String.valueOf(1500000000L + id), String.valueOf(1500000000L + id), 0);
        task.frame = new MMFrame();
        task.frame.width_ = 200;
        task.frame.height_ = 160;
        task.frame.format_ = 4;
        task.frame.step_ = 200 * 4;
        task.frame.data_ptr_ = BitmapConverter.toBytes(bitmap);
        task.frame.data_len_ = task.frame.data_ptr_.length;
        task.videoParams = new VideoParams();
        task.videoParams.max_faces_ = 200;
        task.videoParams.save_features_ = true;
        return task;
    }

    private void cluster(ScanTask... tasks) {
        LinkedBlockingDeque<ScanTask> queue = new LinkedBlockingDeque<>(Arrays.asList(tasks));
        FaceClusterWorker worker = new FaceClusterWorker(controller, queue);
        MediaScanWorker.finished = true;
        worker.run();
    }

    private static ClusterNode clusterOfFace(List<ClusterNode> clusters, int faceId) {
        for (ClusterNode node : clusters) {
            for (int id : node.getIncludeFaceId()) {
                if (id == faceId) {
                    return node;
                }
            }
        }
        return null;
    }

    @Test
    public void photosOfTheSamePersonFormOneCluster() {
        cluster(photo(1, 21, 20), photo(2, 22, 40), photo(3, 21, 100));

        List<ClusterNode> clusters = ClusterDataManager.getInstance().getClusterDao().getAllClusters();
        assertEquals(2, clusters.size());
        // face ids count from 0 in photo order: faces 0 and 2 show person 21
        ClusterNode person21 = clusterOfFace(clusters, 0);
        assertEquals(person21.getClusterId(), clusterOfFace(clusters, 2).getClusterId());
        assertEquals(2, person21.getIncludeFaceId().length);
        assertEquals(1, clusterOfFace(clusters, 1).getIncludeFaceId().length);
    }

    @Test
    public void aLaterPhotoJoinsTheKnownPersonAndADeletedPhotoLeavesIt() {
        cluster(photo(1, 21, 20), photo(2, 22, 40));
        int id = clusterOfFace(ClusterDataManager.getInstance().getClusterDao().getAllClusters(), 0).getClusterId();

        cluster(photo(3, 21, 60));
        List<ClusterNode> clusters = ClusterDataManager.getInstance().getClusterDao().getAllClusters();
        assertEquals(2, clusters.size());
        assertEquals(id, clusterOfFace(clusters, 2).getClusterId());

        ScanTask deleted = new ScanTask();
        deleted.imageId = 3;
        deleted.needDelete = true;
        cluster(deleted);
        ClusterNode person21 = ClusterDataManager.getInstance().getClusterDao().findByClusterId(id);
        assertTrue(Arrays.equals(new int[]{0}, person21.getIncludeFaceId()));
    }

    @Test
    public void theFirstPassRunsWhenThe500thPhotoIsAScreenshot() {
        List<Integer> scanned = new ArrayList<>();
        for (int id = 1000; id < 1499; id++) {
            scanned.add(id);
        }
        ClusterDataManager.getInstance().getImageDao().insertImageIds(scanned);
        ScanTask screenshot = photo(1, 21, 20);
        screenshot.imageItem.path = "/sdcard/DCIM/Screenshots/1.jpg";
        final boolean[] quick = new boolean[1];
        FaceClusterWorker worker = new FaceClusterWorker(controller,
                new LinkedBlockingDeque<>(Arrays.asList(screenshot, photo(2, 22, 40))));
        worker.setListener(new IClusterProcess() {
            public void process(int current, int total) { }
            public void quickProcessFinish() { quick[0] = true; }
        });
        MediaScanWorker.finished = true;
        worker.run();
        assertTrue(quick[0]);
    }

    @Test
    public void aScreenBoundAfterTheServiceConnectedStillGetsProgressOnceTheUploaderBinds() {
        final List<IClusterProcessListener> installed = new ArrayList<>();
        ClusterService service = new ClusterService() {
            @Override
            public void setProcessListener(IClusterProcessListener processListener) {
                installed.add(processListener);
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ClusterService.class),
                service.new LocalBinder());
        MNClusterClient client = new MNClusterClient();
        client.start();
        shadowOf(Looper.getMainLooper()).idle();
        final int[] shown = new int[1];
        client.bindClusterProcess(new IClusterProcess() {
            public void process(int current, int total) { shown[0] = current; }
        });
        client.bindPostJson(this, new PostJsonListener() {
            public void hasNewClusterNode(boolean isFirstPost, boolean isInited) { }
            public void hasIncrementClusterNodes() { }
        });
        installed.get(installed.size() - 1).process(3, 10);
        assertEquals(3, shown[0]);
    }
}
