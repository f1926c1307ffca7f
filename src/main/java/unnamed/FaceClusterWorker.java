/*
 * Consumes scan tasks from the shared queue on a worker thread and turns the faces found in each
 * scanned frame into face nodes. It persists those faces and the processed image ids in batches
 * through the DAOs of ClusterDataManager. run drives everything: it seeds counters from stored
 * data, then loops until the queue is empty and either the worker is paused or the producer has
 * finished. After the loop it flushes, clusters, handles deleted images and resets its state.
 * flushPending must write pending faces before incrementalCluster reads all stored faces back, and
 * progress goes to the listener inherited from MediaScanWorker.
 */
package unnamed;

import android.content.Context;
import android.util.ArrayMap;

import com.dorviria.cluster.ClusterManager;
import com.dorviria.scan.app.MAppContext;
import com.dorviria.scan.fun.FaceFeatureExtractor;
import com.dorviria.scan.fun.VideoFaceScanner;
import com.dorviria.scan.utils.DebugLog;
import com.dorviria.scan.utils.FileUtils;
import com.dorviria.scan.utils.AppConfig;
import com.dorviria.scan.utils.StreamUtils;
import com.momocv.SingleFaceInfo;
import com.momocv.cluster.MomoClusterNode;
import com.momocv.cluster.MomoFaceCluster;
import com.momocv.cluster.MomoFaceNode;
import com.momocv.facescanner.ScannerInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public class FaceClusterWorker extends MediaScanWorker {

    /**
     * At the first detected image once 500 images are scanned, a first clustering pass runs and
     * quickProcessFinish fires. After it, clustering runs only once 300 pending faces have built
     * up.
     */
    private static final int MAX_SCAN_COUNT = 500;
    /**
     * Faces found since the last flush; flushPending writes them and then clears the list.
     */
    private List<FaceNode> pendingFaces = new LinkedList<>();
    /**
     * Highest face id handed out so far; each new face takes the next value, and -1 means none is
     * stored, so the first face gets id 0.
     */
    private int lastFaceId;
    /**
     * Tasks counted since the last flush; reaching INSERT_BATCH_SIZE triggers flushPending, but
     * only in the face branch of run.
     */
    private int unflushedCount;
    /**
     * Faces added since the last clustering pass; run compares it with FACE_COUNT_THRESHOLD and
     * clusterPendingFaces sets it back to zero.
     */
    private int pendingFaceCount;
    /**
     * Starts from the number of ids already stored in the image table, so a restarted run
     * continues the count toward the 500-image quick pass.
     */
    private int scannedCount;
    /**
     * Image ids whose faces and cluster memberships deleteImages must remove.
     */
    private List<Integer> deletedImageIds = new ArrayList<>();
    /**
     * Ids of tasks not marked for deletion, written to the image table on each flush.
     */
    private List<Integer> pendingImageIds = new ArrayList<>();
    /**
     * Key of the stored id list from which deleteImages drops the ids it handled.
     */
    public static final String ALBUM_DELETE_KEY = "album_delete";

    public FaceClusterWorker(ClusterManager cluster, LinkedBlockingDeque<ScanTask> queue) {
        super(cluster, queue);
    }

    @Override
    public void run() {
        // Sets running before any work, so callers can see the worker is active.
        super.run();
        DebugLog.logDebug("TAG", "clusterConsumer..queryRecentNodes..before");
        // These faces seed the list passed to notifyRecent, and run appends the faces of recent
        // tasks to it. It is never cleared in run, so each notification carries everything
        // gathered so far.
        List<FaceNode> recentNodes = ClusterDataManager.getInstance().getFaceDao().getRecentFaces();
        DebugLog.logDebug("TAG", "clusterConsumer..queryRecentNodes..after--" + (recentNodes == null ? -1 : recentNodes.size()));
        if (recentNodes == null) {
            recentNodes = new LinkedList<>();
        }
        // resetState sets lastFaceId to -1, so every run after the first reloads it from the
        // newest stored face.
        if (lastFaceId <= 0) {
            DebugLog.logDebug("TAG", "clusterConsumer..queryLastFaceNode..before");
            FaceNode lastFaceNode = ClusterDataManager.getInstance().getFaceDao().getLastFace();
            DebugLog.logDebug("TAG", "clusterConsumer..queryLastFaceNode..after");
            lastFaceId = lastFaceNode != null ? lastFaceNode.getFaceId() : -1;
        }
        // Without a context no scanning happens, and running is cleared so the worker reports
        // itself idle.
        if (cluster.getContext() == null) {
            running = false;
            return;
        }
        int batchCount = 0;

        DebugLog.markTime("queryIds");
        // Only the count of stored ids is kept; the list is cleared right after.
        List<Integer> imageIds = ClusterDataManager.getInstance().getImageDao().queryImageIds();
        DebugLog.logElapsed("queryIds");
        if (imageIds != null) {
            scannedCount = imageIds.size();
            imageIds.clear();
        }
        int skipNum = 0;
        // Example: with 620 ids already stored, quickDone starts true and the quick-pass callback
        // does not fire in this run.
        boolean quickDone = scannedCount >= MAX_SCAN_COUNT;

        while (true) {
            // Pausing stops the loop only once the queue is drained. When the queue is empty and
            // neither exit condition holds, the loop keeps polling without blocking.
            if (isPaused() && isEmpty()){
                break;
            }
            if(!isEmpty()){
                DebugLog.markTime("consumer task while");
                ScanTask task = dequeue();

                // dequeue returns null when the queue turned empty or the take was interrupted.
                if(task==null){
                    continue;
                }

                // Tasks marked for deletion are kept out of the image table.
                if(!task.needDelete){
                    pendingImageIds.add(task.imageId);
                }

                if (task.frame != null && task.videoParams != null) {
                    // Screenshots and tasks without an image item still count toward scannedCount
                    // and the flush batch. The continue also skips the nullImage and needDelete
                    // handling below.
                    if (task.imageItem == null || ScreenshotFilter.isScreenshot(task.imageItem.path)) {
                        scannedCount++;
                        unflushedCount++;
                        skipNum++;
                        DebugLog.logDebug("speed_compare_consumer", "ignored_path:" + (task.imageItem == null ? "null" : task.imageItem.path) +",i==" + scannedCount);
                        continue;
                    }
                    ScannerInfo info = new ScannerInfo();
                    DebugLog.markTime("processScannerBitmapFrame");
                    // Fills info with the faces found in the frame; the results are read from
                    // facesinfo_.
                    VideoFaceScanner.getInstance().scanFrameSecondary(task.frame, task.videoParams, info);
                    DebugLog.logElapsed("processScannerBitmapFrame");
                    SingleFaceInfo[] faces = info.facesinfo_;
                    if (faces != null) {
                        List<FaceNode> faceNodes = new ArrayList<>();
                        // A face is kept only when its entry is present, its features_quality_
                        // equals 1, it has features, and face_prob_ is at least 0.8.
                        for (SingleFaceInfo faceInfo : faces) {
                            if (faceInfo == null) {
                                continue;
                            }
                            if (faceInfo.features_quality_ != 1) {
                                continue;
                            }
                            if (faceInfo.features_ == null) {
                                continue;
                            }
                            if (faceInfo.face_prob_ < 0.8f) {
                                continue;
                            }
                            FaceNode node = new FaceNode();
                            // Pre-increment: with lastFaceId 41 this face gets 42 and the next one
                            // 43.
                            node.setFaceId(++lastFaceId);
                            node.setImgId(String.valueOf(task.imageItem.id));
                            node.setPath(task.imageItem.path);
                            node.setTakeTime(task.imageItem.takeTime);
                            node.setFaceRect(faceInfo.orig_face_rect_);
                            // Stores two feature forms: the extracted floats as text and the raw
                            // features as Base64.
                            node.setFeatureText(StreamUtils.floatArrayToString(FaceFeatureExtractor.getInstance().extractFeatures(faceInfo.features_)));
                            node.setFeature3k(StreamUtils.encodeBase64(faceInfo.features_));
                            node.setModifyTime(task.imageItem.modifyTime);
                            node.setEulerAngle(faceInfo.euler_angles_);
                            node.setRotationDegree(task.imageItem.orientation);
                            node.setInSampleSize(task.imageItem.sampleSize);
                            faceNodes.add(node);
                        }
                        // The image counts as scanned even when none of its faces passed the
                        // filters.
                        scannedCount++;
                        unflushedCount++;
                        DebugLog.logDebug("speed_compare_consumer","normal_path:" + (task.imageItem == null? "null" : task.imageItem.path) + ",i==" + scannedCount);
                        // cache
                        if (!faceNodes.isEmpty()) {
                            pendingFaceCount += faceNodes.size();
                            pendingFaces.addAll(faceNodes);
                        }

                        // batchCount counts recent tasks, including those that yielded no kept
                        // faces.
                        if(task.recent){
                            batchCount++;

                            if (!faceNodes.isEmpty()) {
                                recentNodes.addAll(faceNodes);
                            }
                        }

                        // Example: the 30th counted task since the last flush writes the pending
                        // image ids and faces. Screenshot and null-image tasks raise the count but
                        // cannot trigger the flush themselves.
                        if (unflushedCount >= INSERT_BATCH_SIZE) {
                            flushPending();
                        }
                        // Recent results go out every CLUSTER_BATCH_SIZE recent tasks, or as soon
                        // as a non-recent task follows some recent ones, so a partial recent batch
                        // is reported when the recent stream ends.
                        if (batchCount >= CLUSTER_BATCH_SIZE || (!task.recent && batchCount > 0)) {
                            notifyRecent(recentNodes);
                            batchCount = 0;
                        }
                        DebugLog.logDebug("scanned img count ==" + scannedCount);
                        // Starting from zero stored ids, the 500th image takes the else branch,
                        // which runs the first clustering pass and calls quickProcessFinish. From
                        // the 501st image on, clustering waits until at least FACE_COUNT_THRESHOLD
                        // faces are pending.
                        if (scannedCount > MAX_SCAN_COUNT && quickDone) {
                            if (pendingFaceCount >= FACE_COUNT_THRESHOLD) {
                                clusterPendingFaces();
                            }
                        } else if (scannedCount >= MAX_SCAN_COUNT) {
                            quickDone = true;
                            clusterPendingFaces();
                            if (listener != null) {
                                DebugLog.logDebug("quickProcessFinish");
                                listener.quickProcessFinish();
                            }
                        }
                    }

                }

                // Null-image tasks are counted and queued for deletion; the continue skips the
                // needDelete check, so the id is added only once.
                if(task.nullImage){
                    deletedImageIds.add(task.imageId);
                    scannedCount++;
                    unflushedCount++;
                    DebugLog.logDebug("speed_compare_consumer", "null_path:" + (task.imageItem == null ? "null" : task.imageItem.path) +",i==" + scannedCount);
                    continue;
                }
                // Marked tasks are queued for face and cluster removal, which deleteImages does
                // after the loop.
                if(task.needDelete){
                    DebugLog.logDebug("speed_compare_consumer","need_delete_path:"+ (task.imageItem==null? "null" : task.imageItem.path));
                    deletedImageIds.add(task.imageId);
                }



                DebugLog.logElapsed("consumer task while");

            } else if(finished && isEmpty()){
                // the producer sets finished after its last task: one queued since the check above stays
                break;
            }

        }

        DebugLog.logDebug("isPause::"+isPaused()+",,isFInished:"+finished);
        // Final work runs when every image counted by the manager is covered, when the quick-pass
        // limit is passed, or when the producer has finished. Otherwise a paused run only resets
        // its state.
        if (cluster.getTotalCount() <= scannedCount || scannedCount > MAX_SCAN_COUNT || finished) {
            // Flushing comes before clustering so incrementalCluster sees every pending face.
            if (unflushedCount > 0) {
                flushPending();
            }
            if (batchCount > 0) {
                notifyRecent(recentNodes);
            }
            boolean updated = false;
            if (pendingFaceCount > 0) {
                updated = clusterPendingFaces();
            }

            // The |= makes deleteImages run even when clustering already reported an update.
            updated |= deleteImages();

            // Only a finished run reports completion and pauses the worker; resume clears finished
            // and starts a new thread.
            if (finished) {
                notifyFinish(updated);
                pause();
            }
        }

        DebugLog.logDebug("run: scanedAndDecodedIamgeCount:"+scannedCount +",total::"+cluster.getTotalCount());
        // 跳掉多少张图片
        DebugLog.logDebug("run: skip n ::"+skipNum+",,,consumer finished ");
        // Clears buffers and counters so the next run, on a new thread, starts again from stored
        // data.
        resetState();
        running = false;
    }

    /**
     * Empties every field buffer and counter and sets lastFaceId to -1, so run reloads it from the
     * face table.
     */
    private void resetState() {
        pendingFaces.clear();
        pendingImageIds.clear();
        deletedImageIds.clear();
        unflushedCount = 0;
        lastFaceId = -1;
        pendingFaceCount = 0;
        scannedCount = 0;
    }

    /**
     * Removes the faces of the images in deletedImageIds from the face table and from the clusters
     * that held them, then recalculates and stores the representative faces of those clusters.
     * Clusters left with no representative go to listener.delete. Returns true only when stored
     * faces and clusters were found; deletedImageIds is cleared on every path except a missing
     * context at the end.
     */
    private boolean deleteImages() {
        DebugLog.logDebug("deleteNodes start===delet。edImageId.size()==" + deletedImageIds.size());
        if (deletedImageIds.isEmpty()) {
            return false;
        }
        List<FaceNode> faces = new ArrayList<>();

        for (int imgId : deletedImageIds) {
            List<FaceNode> list = ClusterDataManager.getInstance().getFaceDao().findByImgId(imgId);
            if (list != null && !list.isEmpty()) {
                faces.addAll(list);
            }
        }
        DebugLog.logDebug("deleteNodes faces_relative_size:"+faces.size());
        if (faces.isEmpty()) {
            deletedImageIds.clear();
            return false;
        }
        // The map is built before deleteByImgIds, so it still holds the deleted faces, but below
        // it is only looked up for ids still left in clusters.
        ArrayMap<Integer, FaceNode> allFaceMap = ScanUtils.toFaceMap(ClusterDataManager.getInstance().getFaceDao().getAllFaces());
        ClusterDataManager.getInstance().getFaceDao().deleteByImgIds(deletedImageIds);
        List<ClusterNode> allClusterNodes = ClusterDataManager.getInstance().getClusterDao().getAllClusters();
        DebugLog.logDebug("deleteNodes allClusterNode_size:"+(allClusterNodes==null ? 0 : allClusterNodes.size()));
        if(allClusterNodes==null || allClusterNodes.isEmpty()){
            deletedImageIds.clear();
            return false;
        }

        List<ClusterNode> delete = new ArrayList<>();
        // Each face is removed from the first cluster that contains it. A touched cluster gets a
        // single entry in delete.
        for(FaceNode face : faces){
            for( ClusterNode node : allClusterNodes){
                List<Integer> includeFaceIds = StreamUtils.toIntList(node.getIncludeFaceId());
                Integer targetId = face.getFaceId();
                // targetId is an Integer, so remove resolves to List.remove(Object) and drops the
                // value, not the element at that index. Example: includeFaceId [3, 7, 9] without
                // face 7 becomes [3, 9].
                if(includeFaceIds.contains(targetId)){
                    includeFaceIds.remove(targetId);
                    node.setIncludeFaceId(StreamUtils.toIntArray(includeFaceIds));
                    List<Integer> reps = StreamUtils.toIntList(node.getRepresentFaces());
                    if(reps.contains(targetId)){
                        reps.remove(targetId);
                        node.setRepresentFaces(StreamUtils.toIntArray(reps));
                    }

                    if (!delete.contains(node)) {
                        delete.add(node);
                    }
                    break;
                }
            }
        }

        ArrayList<MomoFaceNode> momoFaces = new ArrayList<>();
        ArrayList<MomoClusterNode> momoClusters = new ArrayList<>();
        // Each touched cluster is converted together with its remaining member faces, looked up in
        // the map, which are the input for recomputing representatives.
        for(ClusterNode node : delete){
            MomoClusterNode momoClusterNode = ScanUtils.toClusterNode(node);
            if(momoClusterNode==null){
                continue;
            }
            momoClusters.add(momoClusterNode);
            int[] innerFaces = momoClusterNode.getIncludeFaceId();
            for(int fid : innerFaces){
                MomoFaceNode momoFace = ScanUtils.toFaceNode(allFaceMap.get(fid));
                if(momoFace==null){
                    continue;
                }
                momoFaces.add(momoFace);
            }
        }
        DebugLog.logDebug("deleteNodes_calcClusterRepresentFaces","momoFaceNodes.size():", momoFaces.size(),
                ";momoClusterNodes.size():",momoClusters.size());
        // Recomputes representative faces on momoClusters, which are read back below.
        MomoFaceCluster.calcClusterRepresentFaces(momoFaces, momoClusters);

        // allClusterNodes is reused to hold only the touched clusters, each marked not posted, and
        // that list alone is passed to replaceAll.
        allClusterNodes.clear();
        List<ClusterNode> realDelete = new ArrayList<>();
        for(MomoClusterNode node : momoClusters) {
            ClusterNode clusterNode = new ClusterNode();
            clusterNode.setNode(node);
            clusterNode.setPosted(false);
            allClusterNodes.add(clusterNode);
            // A cluster whose recomputation left no representative faces is reported through
            // listener.delete.
            if (clusterNode.getRepresentFaces() == null || clusterNode.getRepresentFaces().length <= 0) {
                realDelete.add(clusterNode);
            }
        }
        ClusterDataManager.getInstance().getClusterDao().replaceAll(allClusterNodes);
        Context context = cluster.getContext();
        // The album-delete list and the image table are updated only when a context exists;
        // without one, deletedImageIds is kept.
        if (context != null) {
            List<Integer> albumDeleteIds = ScanUtils.readIdList(context, ALBUM_DELETE_KEY);
            // Example: a stored list [5, 8, 12] with deleted ids [8] is written back as [5, 12].
            albumDeleteIds.removeAll(deletedImageIds);
            ScanUtils.overwriteIdList(context, ALBUM_DELETE_KEY, albumDeleteIds);
            ClusterDataManager.getInstance().getImageDao().deleteByImageIds(deletedImageIds);
            deletedImageIds.clear();
        }

        if (listener != null) {
            listener.delete(realDelete);
        }
        DebugLog.logDebug("deleteNodes_ finished");
        return true;
    }

    /**
     * Writes pending image ids to the image table and pending faces to the face table, then
     * empties both buffers and resets unflushedCount.
     */
    private void flushPending() {
        DebugLog.markTime("ruku");
        Context context = cluster.getContext();
        DebugLog.logDebug("insert scanned imgssss size :::" + pendingImageIds.size());
        // Without a context the image ids stay pending for a later flush, while unflushedCount is
        // reset anyway.
        if (context != null && !pendingImageIds.isEmpty()) {
            ClusterDataManager.getInstance().getImageDao().insertImageIds(pendingImageIds);
            pendingImageIds.clear();
        }
        // queryAll reads the whole image table just for this log line.
        DebugLog.logDebug("query after insert imgssss::: "+ClusterDataManager.getInstance().getImageDao().queryAll().size());
        unflushedCount = 0;
        if (!pendingFaces.isEmpty()) {
            DebugLog.logDebug("TAG" ,"clusterConsumer..insert..before");
            ClusterDataManager.getInstance().getFaceDao().insertAll(pendingFaces);
            DebugLog.logDebug("TAG" ,"clusterConsumer..insert..after");
            pendingFaces.clear();
        }
        DebugLog.logElapsed("ruku");
    }

    /**
     * Runs one clustering pass over all stored faces and zeroes pendingFaceCount whatever the
     * result; returns whether clusters were stored.
     */
    private boolean clusterPendingFaces() {
        // Flushing first puts the pending faces into the face table, which incrementalCluster
        // reads.
        if (!pendingFaces.isEmpty()) {
            flushPending();
        }
        DebugLog.markTime("increament");
        boolean updated = incrementalCluster();
        pendingFaceCount = 0;
        DebugLog.logElapsed("increament");
        return updated;
    }

    /**
     * The first finished run stores the key_first_cluster_finish flag before calling
     * processFinish. Every later run calls processAgainFinish only when updated is true, meaning
     * clustering or deleteImages changed stored clusters.
     */
    public void notifyFinish(boolean updated) {
        if (listener == null) {
            return;
        }
        boolean firstClusterFinished = AppConfig.getBoolean2("key_first_cluster_finish", false);
        if (firstClusterFinished) {
            if (updated) {
                DebugLog.logDebug("TAG","processAgainFinish...");
                listener.processAgainFinish();
            }
        } else {
            AppConfig.putBoolean2("key_first_cluster_finish", true);
            DebugLog.logDebug("TAG","processFinish...");
            listener.processFinish();
        }
    }

    /**
     * Clusters all stored faces against the stored clusters and passes the result to replaceAll.
     * Returns false when there are no faces or no resulting clusters.
     */
    private boolean incrementalCluster() {
        DebugLog.logDebug("TAG", "clusterConsumer..increamentCluster..faceDao..queryAll..before");
        List<FaceNode> allFaceNodes = ClusterDataManager.getInstance().getFaceDao().getAllFaces();
        DebugLog.logDebug("TAG", "clusterConsumer..increamentCluster..faceDao..queryAll..after");

        DebugLog.logDebug("TAG", "clusterConsumer..increamentCluster..clusterDao..queryAll..before");
        List<ClusterNode> clusterNodes = ClusterDataManager.getInstance().getClusterDao().getAllClusters();
        DebugLog.logDebug("TAG", "clusterConsumer..increamentCluster..clusterDao..queryAll..after");
        if (allFaceNodes == null || allFaceNodes.isEmpty()) {
            return false;
        }
        if (clusterNodes == null) {
            clusterNodes = new ArrayList<>();
        }
        // Debug builds append the clusters before and after each pass to a text file on external
        // storage.
        if (MAppContext.DEBUG) {
            StringBuilder stringBuilder_pre = new StringBuilder();
            stringBuilder_pre.append("pre..");
            stringBuilder_pre.append("\n");
            for (ClusterNode node : clusterNodes) {
                stringBuilder_pre.append("clusterId..");
                stringBuilder_pre.append(node.getClusterId());
                stringBuilder_pre.append("\n");
                stringBuilder_pre.append("rep..");
                stringBuilder_pre.append(Arrays.toString(node.getRepresentFaces()));
                stringBuilder_pre.append("\n");
                stringBuilder_pre.append(Arrays.toString(node.getIncludeFaceId()));
                stringBuilder_pre.append("\n");
                stringBuilder_pre.append("\n");
            }
            stringBuilder_pre.append("\n");
            stringBuilder_pre.append("\n");
            try {
                FileUtils.writeTextToPathMode("/sdcard/cluster.txt", stringBuilder_pre.toString(), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ArrayList<MomoClusterNode> nodes = ScanUtils.toClusterNodes(clusterNodes);

        // The algorithm works on nodes, and the results are read back from that list.
        MomoFaceCluster.processMomoIncrementCluster(ScanUtils.toFaceNodes(allFaceNodes), nodes);

        if (nodes.isEmpty()) {
            return false;
        }
        // New clusters are numbered after the latest stored one: latest id 12 gives 13, 14 and so
        // on, and with none stored numbering starts at 0.
        int clusterId = -1;
        DebugLog.logDebug("TAG","clusterConsumer..increamentCluster...queryLast..before");
        ClusterNode node = ClusterDataManager.getInstance().getClusterDao().getLatestCluster();
        DebugLog.logDebug("TAG","clusterConsumer..increamentCluster...queryLast..after");
        if (node != null) {
            clusterId = node.getClusterId();
        }
        List<ClusterNode> insertNodes = new ArrayList<>(nodes.size());
        for (MomoClusterNode innerNode : nodes) {
            if (innerNode == null) continue;
            ClusterNode outerNode = new ClusterNode(innerNode);
            // An id of -1 marks a cluster created by this pass. Any other id is reconciled with
            // the stored cluster of that id through mergeClusterId.
            if (outerNode.getClusterId() == -1) {
                outerNode.setPosted(false);
                outerNode.setClusterId(++clusterId);
            } else {
                ClusterNode clusterNode = ScanUtils.findClusterById(clusterNodes, outerNode.getClusterId());
                if (clusterNode != null) {
                    int clusId = ScanUtils.mergeClusterId(clusterNode, outerNode);
                    outerNode.setClusterId(clusId);
                }
            }
            // faceLength stores the member count; it is left unchanged when the cluster has no id
            // array.
            int[] ids = outerNode.getIncludeFaceId();
            if (ids != null) {
                outerNode.setFaceLength(ids.length);
            }
            insertNodes.add(outerNode);
        }
        if (insertNodes.isEmpty()) {
            return false;
        }

        if (MAppContext.DEBUG) {
            StringBuilder stringBuilder_post = new StringBuilder();
            stringBuilder_post.append("post..");
            stringBuilder_post.append("\n");
            for (ClusterNode node_post : insertNodes) {
                stringBuilder_post.append("clusterId..");
                stringBuilder_post.append(node_post.getClusterId());
                stringBuilder_post.append("\n");
                stringBuilder_post.append("rep..");
                stringBuilder_post.append(Arrays.toString(node_post.getRepresentFaces()));
                stringBuilder_post.append("\n");
                stringBuilder_post.append(Arrays.toString(node_post.getIncludeFaceId()));
                stringBuilder_post.append("\n");
                stringBuilder_post.append("\n");
            }
            stringBuilder_post.append("\n");
            stringBuilder_post.append("\n");
            try {
                FileUtils.writeTextToPathMode("/sdcard/cluster.txt", stringBuilder_post.toString(), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        DebugLog.logDebug("TAG","clusterConsumer..increamentCluster..clusterDao..replace..before");
        ClusterDataManager.getInstance().getClusterDao().replaceAll(insertNodes);
        DebugLog.logDebug("TAG","clusterConsumer..increamentCluster..clusterDao..replace..after");

        return true;
    }


    /**
     * Converts the accumulated faces to image items and reports them only when at least one item
     * results.
     */
    private void notifyRecent(List<FaceNode> recentCluster) {
        if (listener == null) {
            return;
        }
        List<ImageItem> imageItems = MNImageBuilder.toImageItems(recentCluster);
        if (!imageItems.isEmpty()) {
            listener.recentProcess(imageItems);
        }
    }

}
