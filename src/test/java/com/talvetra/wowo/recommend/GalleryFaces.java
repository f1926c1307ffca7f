package com.talvetra.wowo.recommend;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorviria.cluster.ClusterController;
import com.dorviria.scan.FaceFrames;
import com.dorviria.scan.utils.BitmapConverter;
import com.momocv.MMFrame;
import com.momocv.videoprocessor.VideoParams;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingDeque;

import unnamed.ClusterDao;
import unnamed.ClusterDataManager;
import unnamed.FaceClusterWorker;
import unnamed.FaceDao;
import unnamed.ImageItem;
import unnamed.ImageTabDao;
import unnamed.MediaScanWorker;
import unnamed.ScanTask;

/**
 * Gallery photos for the tests: photo i shows the face of persons[i] and was taken at
 * takeTimes[i] (seconds), saved as dir/i.jpg; they are clustered by the face part's worker into the cluster
 * database.
 */
public final class GalleryFaces {

    private GalleryFaces() {
    }

    public static void cluster(Context app, File dir, long[] persons, long[] takeTimes) throws Exception {
        FaceFrames.setUp(app, dir);
        ClusterDataManager data = ClusterDataManager.getInstance();
        data.getFaceDao().clearTable(FaceDao.TABLE_NAME);
        data.getClusterDao().clearTable(ClusterDao.TABLE_NAME);
        data.getImageDao().clearTable(ImageTabDao.TABLE_NAME);
        LinkedBlockingDeque<ScanTask> queue = new LinkedBlockingDeque<>();
        for (int i = 0; i < persons.length; i++) {
            int id = i + 1;
            Bitmap bitmap = FaceFrames.bitmap(200, 160, 20 + 10 * i, 40, 64, persons[i]);
            ScanTask task = new ScanTask();
            task.imageId = id;
            File photo = new File(dir, id + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            task.imageItem = new ImageItem(id, photo.getPath(),
                    String.valueOf(takeTimes[i]), String.valueOf(takeTimes[i]), 0);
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
            queue.add(task);
        }
        MediaScanWorker.finished = true;
        new FaceClusterWorker(new ClusterController(app), queue).run();
    }
}
